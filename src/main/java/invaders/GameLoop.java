package invaders;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Game thread: draws a frame on the view's surface about 30 times a second
 */
public final class GameLoop extends Thread {
    // milliseconds per frame: the fleet's timers count frames
    public static final long FRAME_TIME = 1000 / 30;

    public GameView view;
    /**
     * Volatile, so a change made by another thread is seen at the loop's next check.
     */
    public volatile boolean running = false;

    public GameLoop(GameView view) {
        this.view = view;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            long start = System.currentTimeMillis();

            // no canvas while the surface is not there: skip the frame
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // Any reader that locks the same holder, such as the Play test saving the
                    // screen, never sees a half-drawn frame.
                    synchronized (holder) {
                        view.onDraw(canvas);
                    }
                } finally {
                    // Posted in finally, so the surface is unlocked even if drawing throws.
                    holder.unlockCanvasAndPost(canvas);
                }
            }

            // keep a steady pace
            long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            // With FRAME_TIME at 33 ms, a 10 ms frame sleeps 23 ms, and a frame over 33 ms starts
            // the next one at once.
            if (wait > 0) {
                try {
                    sleep(wait);
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
