package invaders;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One shield: a block of bricks 8 wide and 4 tall
 */
public final class Shield {

    public ArrayList<Brick> bricks = new ArrayList<>();

    public Shield(GameView view, Bitmap blockImage, int x, int y) {
        // size of one brick: a frame of the 4-frame strip
        int brickWidth = blockImage.getWidth() / 4;
        int brickHeight = blockImage.getHeight();

        // lay the bricks row by row from the top left corner
        for (int row = 0; row < 4; row++) {
            // Gives 32 bricks with index = row * 8 + column, so index 7 is the top right brick and
            // 31 the bottom right.
            for (int column = 0; column < 8; column++) {
                bricks.add(new Brick(view, blockImage,
                        x + column * brickWidth, y + row * brickHeight));
            }
        }
    }
}
