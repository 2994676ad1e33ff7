package invaders;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.casinobig.maplw.R;

/**
 * Title, credits and a mothership gliding across the middle of the screen
 */
public final class TitleScreen {

    public int x, y;
    public Paint titlePaint = textPaint(60);
    public Paint creditsPaint = textPaint(30);
    public Sprite ship;
    public GameView view;

    public TitleScreen(GameView view) {

        this.view = view;

        // The paints use Align.CENTER; "Tap to start..." is drawn at 5.5 y, under the credits.
        x = view.getWidth() / 2;
        // The tests look for the title just above y and for the tap prompt just above 5.5 y.
        y = view.getHeight() / 8;

        // the ship glides across the middle of the screen
        ship = new Mothership(view, BitmapFactory.decodeResource(
                view.getResources(), R.drawable.mothership));
        // Set after construction because the height comes from the bitmap; x is left as Mothership
        // sets it.
        ship.y = (view.getHeight() - ship.height) / 2;
    }

    // white bold text, centred on x, as LevelLabel's
    static Paint textPaint(float size) {
        Paint paint = new Paint();
        // Android falls back to the default family, still bold, if no font of this name exists.
        paint.setTypeface(Typeface.create("Helvetica", Typeface.BOLD));
        paint.setColor(Color.WHITE);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
}
