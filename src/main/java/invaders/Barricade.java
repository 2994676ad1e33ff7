package invaders;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;

public final class Barricade {
    public int shieldY;

    public ArrayList<Shield> shields = new ArrayList<>();

    public Barricade(GameView view, Bitmap blockImage,
                     int y, int gap) {

        shieldY = y;

        // create shields
        for (int i=0; i<3; i++) {
            // Shield i starts at x = gap * i, so the first shield is always at the left edge.
            shields.add(new Shield(view, blockImage,
                    gap * i, y));

        }
    }


    //hit check
    public final boolean hitBy(Sprite other) {
        // create iterator
        Iterator<Shield> iterator = shields.iterator();

        // find shield which collided
        while (iterator.hasNext()) {
            Shield shield = iterator.next();
            Iterator<Brick> bricks = shield.bricks.iterator();
            boolean hit = false;

            // check every brick of the shield
            while (bricks.hasNext()) {
                Brick brick = bricks.next();
                if (brick.collidesWith(other)) {
                    // each hit advances the brick's damage frame; the last one destroys it
                    if (++brick.frame == brick.frameCount) {
                        brick.alive = false;
                    }
                    if (!brick.alive) {
                        // Removal goes through the iterator, so the loop can continue afterwards.
                        bricks.remove();
                    }
                    hit = true;
                }
            }

            // Only the first shield hit is processed; later shields are not checked in this call.
            if (hit) {
                // remove shield once all its bricks are gone
                if (shield.bricks.size() == 0) {
                    iterator.remove();
                }

                // shield has been hit
                return true;
            }
        }

        // shield not hit
        return false;
    }
}
