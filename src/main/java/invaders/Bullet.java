package invaders;

import android.graphics.Bitmap;

/**
 * A bullet fired by a player or an invader
 */
public final class Bullet extends Sprite  {
        public Bullet(GameView view, Bitmap bmp, int frames,
                      int startX, int startY,
                      int dx, boolean downward, boolean alive) {

            super(view, bmp, 1, frames);

            // set sprite coordinates
            this.x = startX;
            this.y = startY;

            // velocity: invader bullets move down, player bullets move up
            this.dx = dx;
            // Invader bullets fall 25px per update and player bullets rise 35px.
            this.dy = downward ? 25 : -35;



            // sprite hidden or shown?
            this.alive = alive;

        }


        @Override
        //**update Bullet
        public void update() {
            // if sprite is moving horizontally, check canvas boundaries and
            // if not crossing boundary, move sprite; if canvas boundary
            //is crossed, kill the bullet
            if (x < (view.getWidth() - width) - dx && x + dx > 0) {
                x = x + dx;
            } else {
                alive = false;
            }

            // if sprite is moving vertically, check canvas boundaries and
            // if not crossing boundary, move sprite; if canvas boundary
            // if crossed, kill bullet
            if (y < (view.getHeight() - height) - dy && y + dy > 0) {
                // A bullet is killed on reaching the top or bottom edge rather than stopping
                // there.
                y = y + dy;
            } else {
                    alive = false;
            }

            // animation: next sprite
            frame = ++frame % frameCount;
        }

    }
