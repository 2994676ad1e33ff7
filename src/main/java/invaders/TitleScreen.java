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
    public Paint titlePaint = new Paint();
    public Paint creditsPaint = new Paint();
    public Sprite ship;
    public GameView view;

    public TitleScreen(GameView view) {

        Typeface typeface =
                Typeface.create("Helvetica", Typeface.BOLD);

        this.view = view;

        titlePaint.setTypeface(typeface);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextSize(60);
        titlePaint.setTextAlign(Paint.Align.CENTER);

        creditsPaint.setTypeface(typeface);
        creditsPaint.setColor(Color.WHITE);
        creditsPaint.setTextSize(30);
        creditsPaint.setTextAlign(Paint.Align.CENTER);

        // The paints use Align.CENTER; "Tap to start..." is drawn at 5.5 y, under the credits.
        x = view.getWidth() / 2;
        y = view.getHeight() / 8;

        // the ship glides across the middle of the screen
        ship = new Mothership(view, BitmapFactory.decodeResource(
                view.getResources(), R.drawable.mothership));
        ship.y = (view.getHeight() - ship.height) / 2;
    }
}
