package invaders;

import android.graphics.Bitmap;

/**
 * An explosion, played once through its 25 frames
 */
public final class PlayerShot extends Sprite {

    /**
     * Passing alive as false builds the explosion hidden.
     */
    public PlayerShot(GameView view, Bitmap bmp, int x, int y, boolean alive) {

        super(view, bmp, 1, 25);

        // set sprite coordinates
        this.x = x;
        this.y = y;

        // sprite hidden or shown?
        this.alive = alive;
    }

    @Override
    public void update() {
        // next frame; after the last one the explosion is over
        if (frame < frameCount - 1) {
            frame++;
        } else {
            alive = false;
        }
    }
}
