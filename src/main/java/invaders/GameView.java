package invaders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.casinobig.maplw.R;
import com.casinobig.maplw.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Game engine
 */
@SuppressLint("WrongCall")
public final class GameView extends SurfaceView {
    public boolean firstStart = true;//flag of whether its first call
    // States
    public int level = 1;
    /**
     * The state machine to control the game flow.
     *
     * <ul>
     * <li>1: Title screen</li>
     * <li>2: Game screen</li>
     * <li>3: Game Over</li>
     * <li>4: Level complete</li>
     * <li>5: High scores</li>
     *</ul>
     */
    public int state = 1;

    // Game thread
    public GameLoop loopThread;

    public SoundPool soundPool;//Sound play
    public int shotSound;//sound of a player shot
    public MediaPlayer music;//background music

    public TitleScreen titleScreen;
    public LevelLabel levelLabel;
    public ScoreBoard scoreBoard;
    public MainActivity activity;
    public Context context;

    // Graphics
    public Bitmap explosionBitmap;
    public Bitmap playerBulletBitmap;
    public Bitmap invaderBulletBitmap;
    public Bitmap brickBitmap;

    // Sprites
    public PlayerShip player;//own
    public Bullet playerBullet;//bullet
    public PlayerShot playerShot;//explosion
    public InvaderFleet fleet;
    public Bullet invaderBullet;//bullet of enemy
    public Barricade shields;

    // Game info
    public int score = 0;

    // Paints
    public Paint paint = new Paint();
    public Typeface typeface =
            Typeface.create("Helvetica", Typeface.BOLD);


    public GameView(Context context, MainActivity act) {

        super(context);
        this.activity = act;
        this.context=context;

        if (music == null) {
            // create looping background music
            music = MediaPlayer.create(this.getContext(),R.raw.music);
            music.setLooping(true);
        }

        // Create a SoundPool to preload sounds and avoid latencies
        soundPool =
                new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        // Preload sound effects listed in R.raw class
        shotSound = soundPool.load(this.getContext(),
                R.raw.puaj, 1);

        //video thread
        loopThread=new GameLoop(this);


        // Sprites are built here rather than in the constructor because their placement uses
        // getWidth() and getHeight(), which are only meaningful once the surface exists.
        getHolder().addCallback(new SurfaceHolder.Callback() {
            // SurfaceHolder is created for the first time :)
            public void surfaceCreated(SurfaceHolder holder) {

                //create image
                explosionBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.explosion);
                playerBulletBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.goodspaceshipshoot);
                invaderBulletBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.invaderspaceshipshoot);
                brickBitmap = BitmapFactory.decodeResource(
                        getResources(), R.drawable.brick);

                // Order matters: the fleet reads player.height, the player bullet reads player.x,
                // the shields read player.y, and the invader bullet needs the fleet, so the player
                // must exist before all of them and the fleet before the invader bullet.
                resetGame();        // resets sprites and values
                createPlayer();     // create player
                createFleet(level); // create row of invaders
                firePlayerBullet(false);  // create player bullet
                fireInvaderBullet(false); // create invader bullet
                spawnPlayerShot(false, false); // create invisible explosion
                createShields(); //create shields
                // start GameLoop thread
                // A Thread can be started only once, so a creation after the loop has ended (the
                // surface destroyed) goes on with a new GameLoop.
                if (!firstStart && !loopThread.isAlive()) {
                    loopThread = new GameLoop(GameView.this);
                    firstStart = true;
                }
                loopThread.running = true;
                if (firstStart) {
                    loopThread.start();
                    firstStart = false;
                }

            }

            // SurfaceHolder changes
            public void surfaceChanged (SurfaceHolder holder,
                                        int format, int width, int height) { }

            // SurfaceHolder is destroyed
            public void surfaceDestroyed(SurfaceHolder holder) {
                // tell the thread to shut down and wait for it to finish
                // this is a clean shutdown
                boolean retry = true;
                // Clearing running first lets the loop finish so join() can return; join is
                // retried after an interrupt so this method does not return while the thread is
                // still running.
                loopThread.running = false;
                while (retry) { try { loopThread.join();
                    retry = false; } catch (InterruptedException e) { } } }
        });
    }

    // set up a new player ship
    public final void createPlayer() {
        // load bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(
                getResources(), R.drawable.goodspaceship);

        // The PlayerShip constructor registers the ship as an accelerometer listener, so every
        // call adds another registration.
        player = new PlayerShip(this, bitmap, context);
    }

    // sets up a new fleet of invaders
    public final void createFleet(int level) {
        // compensate for player ship height
        int yBuffer = player.height;

        // create the fleet of invaders based on current level
        fleet = new InvaderFleet(this, this.getHeight() - yBuffer, level);
    }

    // add player shot (explosion)
    public final void spawnPlayerShot (boolean alive, boolean bullet) {
        // bullet=true places the explosion at the player bullet (an invader kill); bullet=false
        // places it on the ship (the player's death).
        int x, y;

        // determine spawn point: either from player bullet or player ship
        if (bullet) {
            // Centres one explosion frame on the bullet, treating the strip as 25 frames wide: a
            // 1000px strip gives 40px frames, so the shot starts 20px left of the bullet's centre.
            x = playerBullet.x + playerBullet.width / 2 -
                    (explosionBitmap.getWidth() / 25) / 2;

            y = playerBullet.y - playerBullet.height / 2;
        } else {
            x = player.x;
            y = player.y;
        }

        // create new player shot (explosion) at spawn point
        playerShot =
                new PlayerShot(this, explosionBitmap, x, y, alive);
    }

    // add invader bullet
    public final void fireInvaderBullet(boolean alive) {
        // select a random invader in the first formation to fire
        Random rand = new Random();
        // Precondition: at least one row exists. Emptied rows are removed on kills, so row 0 is
        // never empty while it exists. Row 0 is the highest remaining row, so shots come from the
        // top.
        int shootingIndex = rand.nextInt(fleet.formations.get(0).size());
        Sprite shootingInvader = fleet.formations.get(0).get(shootingIndex);

        // create the bullet at the shootingInvader's location
        int x = shootingInvader.x + shootingInvader.width / 2 -
                (invaderBulletBitmap.getWidth() / 9) / 2;
        int y = shootingInvader.y;

        // The frame count 9 must match the divisor used for x above, or the bullet is not centred
        // on the invader.
        invaderBullet = new Bullet(this, invaderBulletBitmap, // image
                9, x, y, // frames, location
                0, true, alive); // horizontal speed, moving down
    }

    // add player bullet
    public final void firePlayerBullet(boolean alive) {
        // calculate location of player's bullet - it spawns from middle of player
        int x = player.x + player.width / 2 -
                (playerBulletBitmap.getWidth() / 2) / 2;
        int y = player.y;
        // The bullet inherits the ship's current tilt speed, so it drifts sideways with the ship.
        int dx = player.dx;

        // The frame count 2 must match the strip divisor used for x above.
        playerBullet = new Bullet(this, playerBulletBitmap,
                2, x, y,
                dx, false, alive);
    }

    // configure the protective shields
    public final void createShields() {
        // set up width of shield
        int shieldWidth = (brickBitmap.getWidth() / 4) * 8;

        // calculate starting X to get 3 shields in the middle of the screen
        int startX =  (this.getWidth() - shieldWidth) / 2;
        // Shields sit one brick-strip width plus 10px above the top of the ship.
        int startY =
                player.y - brickBitmap.getWidth() - 10;

        // add some shields
        for (int i=0; i<3; i++) {
            // Barricade builds all three shields itself and uses startX as the spacing. Example:
            // width 1080 and shieldWidth 160 give startX 460, so shields at x 0, 460 and 920.
            shields = new Barricade(this, brickBitmap, startY, startX);
        }
    }

    // draws sprites and labels on screen
    @Override @SuppressLint("WrongCall")
    public final void onDraw(Canvas canvas) {
        // initial canvas
        canvas.drawColor(Color.BLACK);

        // step through each different game state
        switch (state) {
            case 1: {
                // title screen
                canvas.drawText("Android Space Invader", titleScreen.x, titleScreen.y, titleScreen.titlePaint);
                canvas.drawText("Tap to start...", titleScreen.x, (int) (titleScreen.y * 5.5), titleScreen.titlePaint);
                canvas.drawText("Jordan P. Ellis", titleScreen.x,
                        titleScreen.ship.height / 2 + titleScreen.view.getHeight() / 2 + 20, titleScreen.creditsPaint);
                canvas.drawText("Proyecto Final - Dispositivos Moviles", titleScreen.x,
                        titleScreen.ship.height / 2 + titleScreen.view.getHeight() / 2 + 50, titleScreen.creditsPaint);
                canvas.drawText("FICH-UNL 2014", titleScreen.x,
                        titleScreen.ship.height / 2 + titleScreen.view.getHeight() / 2 + 90, titleScreen.creditsPaint);
                titleScreen.ship.draw(canvas);
                break;
            }

            case 2: {
                // draw player
                if (player.alive) {
                    player.draw(canvas);
                }

                // draw fleet of invaders
                for (List<Invader> formation : fleet.formations) {
                    for (Invader invader : formation) {
                        invader.draw(canvas);
                    }
                }

                // count down the mothership and descent timers
                fleet.mothershipTimer--;
                // Both timers count onDraw calls, not milliseconds.
                fleet.stepCounter--;
                if (fleet.mothershipTimer == 0) {
                    // add a mothership row if none is present
                    if (!fleet.formations.contains(fleet.mothershipRow)) {
                        fleet.mothershipRow = new ArrayList<>();
                        fleet.mothershipRow.add(new Mothership(fleet.view, fleet.mothershipBitmap));
                        fleet.formations.add(fleet.mothershipRow);
                    }
                    fleet.mothershipTimer = 600;
                }

                // move the fleet down one step and check whether it reached the player
                if (fleet.stepCounter == 0) {
                    // The mothership row holds a Mothership, which is an Invader whose descend()
                    // does nothing, so it never triggers reachedPlayer.
                    for (List<Invader> formation : fleet.formations) {
                        for (Invader invader : formation) {
                            invader.descend();
                            // fleet.limitY is the view height minus the ship height,
                            // which is the ship's top edge.
                            if (invader.y > fleet.limitY) {
                                fleet.reachedPlayer = true;
                            }
                        }
                    }
                    // The descent period comes from the level: 100 frames at level 1, 50 at level
                    // 2.
                    fleet.stepCounter = fleet.stepInterval;
                }

                // player bullet update
                if (playerBullet.alive) {
                    playerBullet.draw(canvas);
                }

                // invader bullet update - small chance of firing bullet if one doesn't already exist
                if (invaderBullet.alive) {
                    invaderBullet.draw(canvas);
                } else {
                    // Roughly a 10% chance per frame, so a new invader shot usually follows within
                    // a few frames.
                    if (Math.random() < 0.1) {
                        fireInvaderBullet(true);
                    }
                }

                // shield update
                if (shields.shields.size() != 0) {
                    // draws shields
                    for (Shield s : shields.shields) {
                        for (Brick b : s.bricks) {
                            b.draw(canvas);
                        }
                    }
                }

                // paint on screen
                paint.setTypeface(typeface);
                paint.setColor(Color.WHITE);
                paint.setTextSize(30);
                canvas.drawText("Score: " + score + "| Level: " + level, 0, 30, paint);

                // check for player bullet and invader fleet collision -- start
                if (playerBullet.alive) {
                    // Both loops break right after removing an element, because continuing a
                    // for-each over a modified ArrayList throws ConcurrentModificationException.
                    boolean deadInvader = false;
                    // loop through rows of invaders
                    for (List<Invader> formation : fleet.formations) {
                        // loop through invaders in each row
                        for (Invader invader : formation) {
                            // check for collision with invader
                            if (invader.collidesWith(playerBullet)) {
                                // collision found
                                deadInvader = true;

                                // pick up value of dead invader to add to score
                                fleet.lastKillPoints = invader.points;

                                // remove sprite from formation
                                formation.remove(invader);

                                // empty formation if it had only one invader
                                if (formation.size() == 0) {
                                    fleet.formations.remove(formation);
                                }

                                // found collision so end for loop
                                break;
                            }
                        }

                        // kill player bullet and add points to score
                        if (deadInvader) {
                            // Points are read at the moment of the hit, so a mothership is worth
                            // less after each bounce.
                            score = score + fleet.lastKillPoints;
                            playerBullet.alive = false;
                            spawnPlayerShot(true, true);

                            // hit invader so end for loop
                            break;
                        }
                    }
                }
                // player bullet and invader fleet collision -- end

                // player bullet and invader bullet collision -- start
                if (playerBullet.alive && invaderBullet.alive) {
                    // Two bullets that meet cancel each other.
                    if (invaderBullet.collidesWith(playerBullet)) {
                        invaderBullet.alive = false;
                        playerBullet.alive = false;
                    }
                }
                // player bullet and invader bullet collision -- end

                // player and invader bullet collision -- start
                // make sure bullet sprite is within range of player sprite
                if ((invaderBullet.y + invaderBullet.width) > player.y) {
                    // make sure bullet is alive
                    if (invaderBullet.alive) {
                        // check for collision
                        if (player.collidesWith(invaderBullet)) {
                            invaderBullet.alive = false;
                            player.alive = false;
                            // The death explosion spawns at the ship; the state switches to game
                            // over further down in this same frame.
                            spawnPlayerShot(true, false);
                        }
                    }
                }
                // player and invader bullet collision -- end

                //Shield update -- start

                if (shields.shields.size() != 0) {
                    // enemy bullet vs shield
                    if ((invaderBullet.y + invaderBullet.width) >
                            shields.shieldY) {
                        if (invaderBullet.alive) {
                            // hitBy also damages the brick, so call it only once per bullet per
                            // frame.
                            if (shields.hitBy(invaderBullet)) {
                                invaderBullet.alive = false;
                            }
                        }
                    }

                    // player bullet versus shield check
                    if (playerBullet.alive) {
                        if (shields.hitBy(playerBullet)) {
                            playerBullet.alive = false;
                        }
                    }

                    // reached shields check
                    // did invader reach shield row?
                    for (List<Invader> formation : fleet.formations) {
                        for (Invader invader : formation) {
                            // Invaders erode bricks they touch, but the return value is ignored
                            // and they keep moving.
                            shields.hitBy(invader);
                        }
                    }
                }


                // animate player shot
                if (playerShot.alive) {
                    playerShot.draw(canvas);
                }

                // shield update -- end

                // fleet of invaders check for game over / level complete -- start
                if (fleet.reachedPlayer || !player.alive) {
                    state = 3;
                }

                // This check runs after the game-over check, so a frame that both empties the
                // fleet and ends the game goes to level complete.
                if (fleet.formations.size() == 0) {
                    // The level is raised here so that the touch handler's createFleet(level) and
                    // the level label both use the new number.
                    level += 1;
                    state = 4;
                }

                // fleet of invaders check for game over / level complete -- end

                break;
            }

            // game over
            case 3: {
                // bestScore is the stored third-place score, so only a score that beats it opens
                // the name dialog.
                if (score > bestScore) {
                // Dialogs may only be shown from the UI thread, hence runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scoreBoard.newScore = score;
                        scoreBoard.isNewBest = scoreBoard.newScore > scoreBoard.thirdScore;
                        scoreBoard.dialog.show();
                    }
                });}

                // State 5 is set at once while the dialog runs asynchronously, so state 5 keeps
                // drawing until playerName is set.
                state = 5;
                break;
            }

            // level completed
            case 4: {
                canvas.drawText("Level " + level, levelLabel.centerX, levelLabel.view.getWidth() / 2, levelLabel.paint);
                break;
            }

            // high scores
            case 5: {
                // draw title
                if(scoreBoard.isNewBest){
                    // store the new score once the player name is known
                    if (!scoreBoard.scoreSaved && scoreBoard.playerName != null) {
                        scoreBoard.isNewBest = true;
                        SharedPreferences.Editor editor =
                                scoreBoard.context.getSharedPreferences("BestScores", Context.MODE_PRIVATE).edit();
                        // Inserts into a three-entry table and pushes lower entries down, dropping
                        // the old third. Example: 500/300/200 with 400 becomes 500/400/300.
                        if (scoreBoard.newScore > scoreBoard.firstScore) {
                            editor.putInt("bestScore3", scoreBoard.secondScore);
                            editor.putString("bestPlayer3", scoreBoard.secondName);
                            editor.putInt("bestScore2", scoreBoard.firstScore);
                            editor.putString("bestPlayer2", scoreBoard.firstName);
                            editor.putInt("bestScore1", scoreBoard.newScore);
                            editor.putString("bestPlayer1", scoreBoard.playerName);
                        } else if (scoreBoard.newScore > scoreBoard.secondScore) {
                            editor.putInt("bestScore3", scoreBoard.secondScore);
                            editor.putString("bestPlayer3", scoreBoard.secondName);
                            editor.putInt("bestScore2", scoreBoard.newScore);
                            editor.putString("bestPlayer2", scoreBoard.playerName);
                        } else {
                            editor.putInt("bestScore3", scoreBoard.newScore);
                            editor.putString("bestPlayer3", scoreBoard.playerName);
                        }
                        // commit() writes synchronously. scoreSaved stops this running again on
                        // every frame.
                        editor.commit();
                        // Reloads so the lines drawn below show the updated table.
                        scoreBoard.loadScores();
                        scoreBoard.scoreSaved = true;
                    }
                    // Rows land at 1/6, 1/3, 1/2 and 2/3 of the height, since each step adds
                    // height/6.
                    scoreBoard.y = scoreBoard.view.getHeight() / 6;
                    canvas.drawText("Well Done!", scoreBoard.x, scoreBoard.y, scoreBoard.titlePaint);
                    scoreBoard.y = scoreBoard.view.getHeight() / 3;
                    canvas.drawText(scoreBoard.firstName + " | score: [ " + scoreBoard.firstScore + " ]",
                            scoreBoard.x, scoreBoard.y, scoreBoard.scorePaint);
                    scoreBoard.y = scoreBoard.view.getHeight() / 6 + scoreBoard.y;
                    canvas.drawText(scoreBoard.secondName + " | score: [ " + scoreBoard.secondScore + " ]",
                            scoreBoard.x, scoreBoard.y, scoreBoard.scorePaint);
                    scoreBoard.y = scoreBoard.view.getHeight() / 6 + scoreBoard.y;
                    canvas.drawText(scoreBoard.thirdName + " | score: [ " + scoreBoard.thirdScore + " ]",
                            scoreBoard.x, scoreBoard.y, scoreBoard.scorePaint);
                }else{
                    scoreBoard.y = scoreBoard.view.getHeight() / 2;
                    canvas.drawText("Game Over!", scoreBoard.x, scoreBoard.y, scoreBoard.titlePaint);}
                break;
            }

            // Any unknown state falls back to the title screen.
            default: {
                state = 1;
                break;
            }
        }

    }

    public int bestScore;
    // handles touch input for each game state
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Touches within 300ms of the last accepted one are ignored.
        if (System.currentTimeMillis() - lastTouchTime > 300){
            lastTouchTime = System.currentTimeMillis();
            synchronized (getHolder()) {
                // touch action for each state
                switch (state) {

                    // start level 1
                    case 1: {
                        state = 2;
                        break;
                    }
                    // if playing, will fire a player missile
                    case 2: {
                        // Only one player bullet may be in flight at a time.
                        if (!playerBullet.alive) {
                            firePlayerBullet(true);
                            soundPool.play(shotSound, 1, 1, 0, 0, 1);
                        }
                        break;
                    }

                    // move on to high scores
                    case 3: {
                        state = 5;
                        break;
                    }

                    // new level
                    case 4: {
                        // new level has invaders lower down screen
                        state = 2;
                        // resetGame is skipped, so score and level carry over. The bullets are
                        // recreated dead so later alive checks have objects to test.
                        createPlayer();
                        createFleet(level);
                        createShields();
                        firePlayerBullet(false);
                        fireInvaderBullet(false);
                        break;
                    }

                    // restart game
                    case 5: {
                        state = 1;
                        level = 1;
                        score = 0;
                        // resetGame replaces the ScoreBoard, clearing the saved and new-best
                        // flags, and rereads bestScore from preferences.
                        resetGame();
                        createPlayer();
                        createFleet(level);
                        createShields();
                        firePlayerBullet(false);
                        fireInvaderBullet(false);
                        break;
                    }
                    default: {
                        state = 1;
                        break;
                    }
                }
            }}
        // Returning true consumes the event so the view keeps receiving the gesture.
        return true;
    }


    public final void resetGame() {

        titleScreen = new TitleScreen(this);
        levelLabel = new LevelLabel(this);
        scoreBoard = new ScoreBoard(this, context);
        SharedPreferences settings =  context.getSharedPreferences("BestScores", Context.MODE_PRIVATE);
        // Defaults to 0 when no third-place score has been saved.
        bestScore = settings.getInt("bestScore3", 0);


    }

    //sporadic error check
    public long lastTouchTime;
    public GameLoop getGameLoopThread() {

        return loopThread;

    }

}
