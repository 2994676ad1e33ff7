package invaders;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.casinobig.maplw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of invaders and the mothership row
 */
@SuppressLint("WrongCall")
public final class InvaderFleet {

    public Bitmap mothershipBitmap, invaderBitmap1, invaderBitmap2;

    public ArrayList<List<Invader>> formations;
    public List<Invader> mothershipRow;
    public int rowY = 25, columns = 0;
    // y position past which an invader has reached the player
    public int limitY;
    public int mothershipTimer = 600;
    public int stepInterval = 200, stepCounter = 200;

    // starting value of last kill points added to player score
    public int lastKillPoints = 0;

    // used to determine if invader has reached player
    public boolean reachedPlayer = false;

    public GameView view;

    public InvaderFleet(GameView view, int yPosition, int level) {

        // Integer division: level 1 gives 100 frames per descent, level 2 gives 50, level 5 gives
        // 20.
        stepInterval = stepCounter = 200 / (level * 2);
        // Level 1 gives 3 columns, rising by one per level up to 7 at level 5. Odd rows have one
        // fewer, so every row keeps at least 2 and createRow's columns-1 divisor is never zero.
        columns = level <= 5 ? level + 2 : 7;

        this.view = view;
        this.limitY = yPosition;

        mothershipBitmap = BitmapFactory.decodeResource(
                view.getResources(), R.drawable.mothership);

        invaderBitmap1 = BitmapFactory.decodeResource(
                view.getResources(), R.drawable.invaderspaceship_1);

        invaderBitmap2 = BitmapFactory.decodeResource(
                view.getResources(), R.drawable.invaderspaceship_2);

        formations = new ArrayList<>();

        // Rows are added top to bottom; index 0 is the top row worth 200 points.
        formations.add(createRow(invaderBitmap2, 2, columns, 200));

        formations.add(createRow(invaderBitmap1, 15, columns - 1, 100));

        formations.add(createRow(invaderBitmap2, 2, columns, 50));

        formations.add(createRow(invaderBitmap1, 15, columns - 1, 25));

    }

    public final List<Invader> createRow(Bitmap bitmap, int frameCount, int columns, int points) {
        // create a collection to hold the list of sprites
        List<Invader> row = new ArrayList<>();

        // get the distance between sprites along the X axis
        int invaderWidth = bitmap.getWidth()/ frameCount;
        // The first invader sits at x=0 and the last is right-aligned. Example: width 1080, 80px
        // sprites and 3 columns give a 500px gap, so x = 0, 500, 1000.
        int gapWidth = (view.getWidth() - invaderWidth)/(columns-1);

        // set the row's Y position
        int y = rowY;

        // create the specified number of columns
        for (int i = 0, x = 0; i < columns; i++) {
            // create a new invader sprite
            row.add(
                    new Invader(view, bitmap, frameCount, x, y, points));

            // increase the X offset by the width of the sprite
            x += gapWidth;
        }

        // increase the Y offset by the height of the sprite
        rowY += bitmap.getHeight();

        return row;
    }


}
