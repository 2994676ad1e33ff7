package invaders;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Base of every moving thing: one frame of an animation strip, drawn at x, y
 */
public abstract class Sprite {
    public GameView view;
    public Bitmap bmp;

    // location, velocity and size of one frame
    public int x, y, dx, dy, width, height;

    // current frame of the strip and how many it holds
    public int frame = 0, frameCount;

    // sprite hidden or shown?
    public boolean alive = true;

    public Sprite(GameView view, Bitmap bmp, int rows, int frames) {
        this.view = view;
        this.bmp = bmp;
        this.frameCount = frames;

        // the strip holds its frames side by side
        this.width = bmp.getWidth() / frames;
        this.height = bmp.getHeight() / rows;
    }

    // move and animate the sprite
    public abstract void update();

    // moves the sprite, then draws its current frame
    public void draw(Canvas canvas) {
        // Drawing also updates, so every drawn frame advances the sprite.
        update();

        int srcX = frame * width;
        // Only the top row is ever read, and frame must stay within 0..frameCount-1 or the source
        // leaves the bitmap.
        Rect src = new Rect(srcX, 0, srcX + width, height);
        Rect dst = new Rect(x, y, x + width, y + height);
        canvas.drawBitmap(bmp, src, dst, null);
    }

    // the two sprites' boxes overlap
    public boolean collidesWith(Sprite other) {
        // The comparisons are strict, so boxes that only touch along an edge do not collide.
        return x < other.x + other.width && x + width > other.x
                && y < other.y + other.height && y + height > other.y;
    }
}
