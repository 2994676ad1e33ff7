/*
 * Holds the bold white centered paint and the view's horizontal middle, which the level-complete
 * screen uses to draw the level number.
 */
package invaders;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class LevelLabel {

    public int centerX;
    public Paint paint = new Paint();
    public GameView view;

    public LevelLabel(GameView view) {

        Typeface typeface =
                Typeface.create("Helvetica",Typeface.BOLD);

        this.view = view;

        paint.setTypeface(typeface);
        paint.setColor(Color.WHITE);
        paint.setTextSize(60);
        paint.setTextAlign(Paint.Align.CENTER);

        // With center alignment the text centers on this x; a 1080-wide view gives 540.
        centerX = view.getWidth() / 2;
        int y = view.getHeight() / 6;

    }


}
