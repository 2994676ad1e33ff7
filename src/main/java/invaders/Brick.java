package invaders;

import android.graphics.Bitmap;

/**
 * One block of a shield; its 4 frames show the damage taken
 */
public final class Brick extends Sprite {

    /**
     * Frame 0 is an undamaged brick, and each hit moves it one frame on, up to 3.
     */
    public Brick(GameView view, Bitmap bmp, int x, int y) {

        // One row of 4 frames, so each brick is a quarter of the strip's width.
        super(view, bmp, 1, 4);

        // set sprite coordinates
        this.x = x;
        this.y = y;
    }

    @Override
    public void update() {
        // bricks stay still; Barricade.hitBy advances the damage frame
    }
}
