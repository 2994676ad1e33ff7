/*
 * Runs each job of the game through the launched activity: a test taps, tilts or places sprites by
 * hand, draws frames into the test bitmap, then checks sprite fields, state numbers, score and
 * counts of white pixels. The shoot helper puts a live player bullet just below an invader so the
 * next frame decides the hit, and row reads a formation of the view's fleet by index.
 */
package invaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.ViewGroup;

import com.casinobig.maplw.R;
import com.casinobig.maplw.activity.LaunchedGame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * One test a job of the game, through MainActivity as Robolectric builds it
 */
public class GameTest extends LaunchedGame {

    // a player bullet that reaches the invader in the next frame
    void shoot(Invader target) {
        // Firing first makes the bullet alive. It is then moved 35 px below the target, and a
        // bullet rises 35 px a frame, so after the one frame it sits at target.y, 20 px inside the
        // invader's left edge.
        view.firePlayerBullet(true);
        view.playerBullet.x = target.x + 20;
        view.playerBullet.y = target.y + 35;
        frames(1);
    }

    /**
     * Index 0 is the row whose invaders fire; a fifth entry, index 4, holds the mothership once it
     * arrives.
     */
    List<Invader> row(int index) {
        return view.fleet.formations.get(index);
    }

    @Test
    public void launchShowsTheGameAndLoopsTheMusic() {
        assertSame(view, ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        // setup() has already run onResume, so the music is playing; pause and resume on the
        // controller then check both of MainActivity's music calls.
        assertTrue(view.music.isLooping());
        assertTrue(view.music.isPlaying());
        controller.pause();
        assertFalse(view.music.isPlaying());
        controller.resume();
        assertTrue(view.music.isPlaying());
    }

    @Test
    public void titleScreenShowsAndATapStarts() {
        frames(1);
        TitleScreen title = view.titleScreen;
        // The bands are 50 px high and end at y, at 5.5 y and just below the ship; on a
        // 1920-px-high view y is 240, so the first two span 190–240 and 1270–1320.
        assertTrue(count(Color.WHITE, title.y - 50, title.y) > 1000);
        assertTrue(count(Color.WHITE, (int) (title.y * 5.5) - 50, (int) (title.y * 5.5)) > 1000);
        assertTrue(count(Color.WHITE, view.getHeight() / 2 + title.ship.height / 2, view.getHeight() / 2 + 100) > 1000);
        // ship.y is (height - ship.height) / 2, so the ship's centre lies on the middle line and
        // this pixel falls inside it.
        assertNotEquals(Color.BLACK, pixels.getPixel(title.ship.x + title.ship.width / 2, view.getHeight() / 2));
        tap();
        assertEquals(2, view.state);
    }

    @Test
    public void tiltSteersTheShip() {
        tap();
        int x = view.player.x;
        tilt(-5);
        frames(1);
        // One frame after the tilt, both the position (+8 px) and the leaning frame (8) follow the
        // last sensor event.
        assertEquals(x + 8, view.player.x);
        assertEquals(8, view.player.frame);
    }

    @Test
    public void tapFiresOneBulletThatDiesAtTheTop() {
        tap();
        view.player.x = 240;
        // The first tap started the game; this one fires, because tap() backdates lastTouchTime by
        // 400 ms.
        tap();
        Bullet bullet = view.playerBullet;
        assertTrue(bullet.alive);
        assertTrue(shadowOf(view.soundPool).wasResourcePlayed(R.raw.puaj));
        tap();
        // A tap while the bullet is alive leaves the same object in playerBullet, so only one
        // player bullet exists at a time.
        assertSame(bullet, view.playerBullet);
        int y = bullet.y;
        frames(1);
        assertEquals(y - 35, bullet.y);
        // At 35 px a frame, 60 more frames carry the bullet more than 2000 px, past the top edge,
        // where it dies.
        frames(60);
        assertFalse(bullet.alive);
    }

    @Test
    public void fleetAnimatesDescendsFiresAndGetsAMothership() {
        tap();
        view.player.x = 240;
        assertEquals(4, view.fleet.formations.size());
        assertEquals(3, row(0).size());
        assertEquals(2, row(1).size());
        Invader invader = row(1).get(0);
        int y = invader.y;
        // The first frame changes the invader's animation frame; 98 more leave y alone, and the
        // 100th frame lowers the row by 4 px.
        frames(1);
        assertEquals(1, invader.frame);
        frames(98);
        assertEquals(y, invader.y);
        frames(1);
        assertEquals(y + 4, invader.y);

        // the top row fires
        Bullet bullet = view.invaderBullet;
        // A shot replaces invaderBullet with a new object, so the loop waits up to 200 frames for
        // the reference to change.
        for (int i = 0; i < 200 && bullet == view.invaderBullet; i++) {
            frames(1);
        }
        boolean fromTopRow = false;
        for (Invader top : row(0)) {
            // A new shot starts at x + 34 and at the y of the invader that fires it.
            fromTopRow |= view.invaderBullet.x == top.x + 34 && view.invaderBullet.y == top.y;
        }
        assertTrue(fromTopRow);

        // Drawing as many frames as mothershipTimer holds brings the mothership in as formation 4.
        frames(view.fleet.mothershipTimer);
        assertTrue(row(4).get(0) instanceof Mothership);
    }

    @Test
    public void bulletKillsInvadersAndScores() {
        tap();
        Invader target = row(0).get(1);
        shoot(target);
        assertFalse(row(0).contains(target));
        assertEquals(200, view.score);
        assertFalse(view.playerBullet.alive);
        assertTrue(view.playerShot.alive);
        // The explosion is placed 6 px right of the invader's x: playerShot.x + 20 = target.x +
        // 26.
        assertEquals(target.x + 26, view.playerShot.x + 20);
        assertTrue(count(Color.WHITE, 0, 30) > 100);

        // the row goes with its last invader; the explosion plays once
        shoot(row(0).get(0));
        // Index 0 is shot twice because the list shrinks. Once row 0 is empty it is removed,
        // leaving 3 formations, and the score reaches 3 × 200 = 600.
        shoot(row(0).get(0));
        assertEquals(3, view.fleet.formations.size());
        assertEquals(600, view.score);
        // The explosion moves one frame per draw and clears alive after the last of its 25 frames.
        frames(25);
        assertFalse(view.playerShot.alive);
    }

    @Test
    public void shieldsAreWornAndStopBullets() {
        tap();
        assertEquals(3, view.shields.shields.size());
        Shield shield = view.shields.shields.get(1);
        // 8 columns × 4 rows = 32 bricks.
        assertEquals(32, shield.bricks.size());
        Brick brick = shield.bricks.get(0);
        view.fireInvaderBullet(true);
        view.invaderBullet.x = brick.x;
        view.invaderBullet.y = brick.y - 35;
        frames(1);
        assertEquals(1, brick.frame);
        assertFalse(view.invaderBullet.alive);

        // an invader wears the bricks it touches
        Brick other = shield.bricks.get(7);
        // Brick 7 is the end of the top row. An invader placed on it wears it once per frame, so
        // two frames leave it at frame 2.
        row(1).get(0).x = other.x;
        row(1).get(0).y = other.y;
        frames(2);
        assertEquals(2, other.frame);
    }

    @Test
    public void shotShipEndsTheGameAndAHighScoreIsSaved() {
        tap();
        // A score of 500 beats the empty table, whose slots default to 0, so the end of the game
        // offers the name dialog.
        view.score = 500;
        view.fireInvaderBullet(true);
        view.invaderBullet.x = view.player.x + 50;
        view.invaderBullet.y = view.player.y - 20;
        frames(1);
        assertFalse(view.player.alive);
        assertEquals(3, view.state);

        // This frame opens the dialog. enterName presses OK, which sets playerName, and the next
        // frame stores 500 and "Ann" in slot 1.
        frames(1);
        assertTrue(view.scoreBoard.dialog.isShowing());
        enterName("Ann");
        frames(1);
        SharedPreferences best = view.context.getSharedPreferences("BestScores", Context.MODE_PRIVATE);
        assertEquals(500, best.getInt("bestScore1", 0));
        assertEquals("Ann", best.getString("bestPlayer1", null));
        assertTrue(count(Color.WHITE, view.getHeight() / 6 - 50, view.getHeight() / 6) > 1000);

        // A tap after the board resets score and level and returns the view to state 1.
        tap();
        assertEquals(1, view.state);
        assertEquals(0, view.score);
        assertEquals(1, view.level);
    }

    @Test
    public void lastInvaderCompletesTheLevel() {
        tap();
        // The invaders are copied first, because shooting removes them from the rows, and emptied
        // rows vanish, while the loop runs.
        List<Invader> all = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            all.addAll(row(i));
        }
        for (Invader invader : all) {
            shoot(invader);
        }
        assertEquals(4, view.state);
        assertEquals(2, view.level);
        frames(1);
        assertTrue(count(Color.WHITE, view.getWidth() / 2 - 50, view.getWidth() / 2) > 1000);

        tap();
        assertEquals(2, view.state);
        // The next level keeps the 1000 points of level 1, and its top row has one more column: 4.
        assertEquals(1000, view.score);
        assertEquals(4, row(0).size());
    }
}
