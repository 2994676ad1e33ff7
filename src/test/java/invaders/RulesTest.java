/*
 * Pins down single rules that the gameplay tests rest on: how a score enters the three-place
 * table, the mothership's points, brick wear across shields, the ship's narrowed hit box, bullets
 * at the edges and meeting in mid-air, fleet size and speed per level, tilt clamping, and the
 * touch filter. Most cases set fields and call update, hitBy or collidesWith directly; frames are
 * drawn only where the view's per-frame code has to decide.
 */
package invaders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import com.casinobig.maplw.activity.LaunchedGame;

import org.junit.Test;

/**
 * The rules and branches that the jobs rest on
 */
public class RulesTest extends LaunchedGame {

    @Test
    public void aBestScoreTakesItsPlaceInTheTable() {
        // Each score is tried against the same seeded table 300 A, 200 B, 100 C. 400 goes first,
        // 250 second and 150 third, each pushing the lower entries down and dropping C. 100 only
        // ties the third, so the table stays as it was.
        int[] scores = {400, 250, 150, 100};
        String[] tables = {"400 N,300 A,200 B", "300 A,250 N,200 B", "300 A,200 B,150 N",
                "300 A,200 B,100 C"};
        for (int i = 0; i < scores.length; i++) {
            // The table is written again before each case, since the previous case changed it.
            view.context.getSharedPreferences("BestScores", Context.MODE_PRIVATE).edit()
                    .putInt("bestScore1", 300).putString("bestPlayer1", "A")
                    .putInt("bestScore2", 200).putString("bestPlayer2", "B")
                    .putInt("bestScore3", 100).putString("bestPlayer3", "C").commit();
            view.resetGame();
            view.score = scores[i];
            // After resetGame, score and state 3 put the view straight at the end of a game with
            // the chosen score.
            view.state = 3;
            frames(1);
            // Only a score that enters the table opens the dialog; the second frame reads the
            // table after any save.
            if (view.scoreBoard.dialog.isShowing()) {
                enterName("N");
            }
            frames(1);
            ScoreBoard board = view.scoreBoard;
            assertEquals(tables[i], board.firstScore + " " + board.firstName + ","
                    + board.secondScore + " " + board.secondName + ","
                    + board.thirdScore + " " + board.thirdName);
        }
        // not above the third: no dialog, and the game is over
        assertFalse(view.scoreBoard.dialog.isShowing());
        assertTrue(count(Color.WHITE, view.getHeight() / 2 - 50, view.getHeight() / 2) > 1000);
    }

    @Test
    public void mothershipLosesTenPointsABounceDownToZero() {
        Mothership mothership = new Mothership(view, view.fleet.mothershipBitmap);
        // dx first stops being positive at the first bounce, and at that point the points read
        // 290.
        while (mothership.dx > 0) {
            mothership.update();
        }
        assertEquals(290, mothership.points);
        // 5000 more updates take many bounces; the points stop at 0 and never go negative.
        for (int i = 0; i < 5000; i++) {
            mothership.update();
        }
        assertEquals(0, mothership.points);
    }

    @Test
    public void bricksTakeFourHitsAndOneCallWearsOnlyTheFirstShield() {
        Barricade barricade = view.shields;
        Shield first = barricade.shields.get(0);
        Shield second = barricade.shields.get(1);
        // a sprite over the whole first shield and part of the second
        Brick wide = new Brick(view, Bitmap.createBitmap(2400, 100, Bitmap.Config.ARGB_8888),
                0, barricade.shieldY);
        // Three hits take every brick of the first shield to frame 3, while the second shield's
        // first brick stays at 0: one call wears only the first shield it reaches.
        for (int hit = 1; hit < 4; hit++) {
            assertTrue(barricade.hitBy(wide));
        }
        assertEquals(32, first.bricks.size());
        assertEquals(3, first.bricks.get(31).frame);
        assertEquals(0, second.bricks.get(0).frame);

        // The fourth hit removes the worn-out bricks, and the emptied shield leaves the list; the
        // next call then reaches the second shield.
        assertTrue(barricade.hitBy(wide));
        assertEquals(0, first.bricks.size());
        assertEquals(2, barricade.shields.size());
        assertTrue(barricade.hitBy(wide));
        assertEquals(1, second.bricks.get(0).frame);
    }

    @Test
    public void shipIsHitOnlyInsideABoxTwentyPixelsNarrowerEachSide() {
        PlayerShip ship = view.player;
        Bullet bullet = view.invaderBullet;
        bullet.y = ship.y;
        // The first two xs put the bullet's right edge at ship.x + 20 (a miss) and ship.x + 21 (a
        // hit). The last two put its left edge at the right side minus 21 (a hit) and minus 20 (a
        // miss).
        int[] xs = {ship.x + 20 - bullet.width, ship.x + 21 - bullet.width,
                ship.x + ship.width - 21, ship.x + ship.width - 20};
        boolean[] hit = {false, true, true, false};
        for (int i = 0; i < xs.length; i++) {
            bullet.x = xs[i];
            assertEquals(hit[i], ship.collidesWith(bullet));
        }
    }

    @Test
    public void bulletsDieAtTheEdgesAndCancelWhenTheyMeet() {
        Bitmap bmp = view.playerBulletBitmap;
        // Each bullet sits near an edge, at the top, the bottom, the left or the right, so that
        // one update takes it out and kills it.
        Bullet[] leaving = {new Bullet(view, bmp, 2, 300, 20, 0, false, true),
                new Bullet(view, bmp, 2, 300, view.getHeight() - 50, 0, true, true),
                new Bullet(view, bmp, 2, 5, 800, -10, false, true),
                new Bullet(view, bmp, 2, view.getWidth() - 15, 800, 10, false, true)};
        for (Bullet bullet : leaving) {
            bullet.update();
            assertFalse(bullet.alive);
        }

        tap();
        view.firePlayerBullet(true);
        view.playerBullet.x = 300;
        view.playerBullet.y = 800;
        view.fireInvaderBullet(true);
        view.invaderBullet.x = 300;
        // The two bullets share x = 300 and are 55 px apart, so they meet within the one frame and
        // both die.
        view.invaderBullet.y = 745;
        frames(1);
        assertFalse(view.playerBullet.alive);
        assertFalse(view.invaderBullet.alive);
    }

    @Test
    public void fleetGrowsWithTheLevelAndEndsTheGameOnReachingTheShip() {
        // The top row grows by one column per level, from 3 to a cap of 7 at level 5, and the
        // bottom row always has one fewer.
        int[] columns = {3, 4, 5, 6, 7, 7};
        for (int level = 1; level <= 6; level++) {
            InvaderFleet fleet = new InvaderFleet(view, 1000, level);
            assertEquals(columns[level - 1], fleet.formations.get(0).size());
            assertEquals(columns[level - 1] - 1, fleet.formations.get(3).size());
        }
        assertEquals(100, new InvaderFleet(view, 1000, 1).stepInterval);
        assertEquals(50, new InvaderFleet(view, 1000, 2).stepInterval);

        tap();
        Invader invader = view.fleet.formations.get(3).get(0);
        // With the bottom invader at limitY and stepCounter at 1, one frame is enough to set
        // reachedPlayer and move the view to state 3.
        invader.y = view.fleet.limitY;
        view.fleet.stepCounter = 1;
        frames(1);
        assertTrue(view.fleet.reachedPlayer);
        assertEquals(3, view.state);
    }

    @Test
    public void tiltIsClampedAndTheShipStopsHalfItsWidthPastAnEdge() {
        PlayerShip ship = view.player;
        tilt(-30);
        // A tilt of -30 is clamped to dx 17. After 100 updates the ship shows frame 11 and has
        // stopped within 17 px before width - width / 2, so at most half of it leaves the screen.
        assertEquals(17, ship.dx);
        for (int i = 0; i < 100; i++) {
            ship.update();
        }
        assertEquals(11, ship.frame);
        int edge = view.getWidth() - ship.width / 2;
        assertTrue(ship.x < edge && ship.x >= edge - 17);

        tilt(30);
        // The mirror case: dx -17, frame 0, and x stops within 17 px of -width / 2.
        assertEquals(-17, ship.dx);
        for (int i = 0; i < 100; i++) {
            ship.update();
        }
        assertEquals(0, ship.frame);
        assertTrue(ship.x > -ship.width / 2 && ship.x <= -ship.width / 2 + 17);
    }

    @Test
    public void touchesWithin300MillisecondsOfTheLastAreIgnored() {
        tap();
        // A raw dispatch right after the start tap falls inside 300 ms of it and fires nothing;
        // tap() backdates lastTouchTime by 400 ms, so it fires.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 900, 0));
        assertFalse(view.playerBullet.alive);
        tap();
        assertTrue(view.playerBullet.alive);
    }
}
