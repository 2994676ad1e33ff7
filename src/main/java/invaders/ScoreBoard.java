package invaders;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.widget.EditText;

/**
 * The three best scores, kept in SharedPreferences "BestScores"
 */
public final class ScoreBoard {

    public GameView view;
    public Context context;
    public int x, y;
    public Paint titlePaint = TitleScreen.textPaint(60);
    public Paint scorePaint = TitleScreen.textPaint(40);

    // the score just played and what became of it
    public int newScore;
    /**
     * Both start false on every new board.
     */
    public boolean isNewBest = false, scoreSaved = false;
    public String playerName;

    // the table
    public int firstScore, secondScore, thirdScore;
    public String firstName, secondName, thirdName;

    // asks the player's name for a new best score
    public AlertDialog dialog;

    public ScoreBoard(GameView view, Context context) {

        this.view = view;
        this.context = context;

        // The text is centred on x, and getWidth returns 0 until the view has been laid out.
        x = view.getWidth() / 2;

        loadScores();

        // the OK button gives the name that onDraw saves with the score
        final EditText input = new EditText(context);
        // Only built here; RulesTest shows it opens only for a score above the third best.
        dialog = new AlertDialog.Builder(context)
                .setTitle("New best score! Your name:")
                .setView(input)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Runs on the main thread when OK is pressed, and playerName stays null
                        // until then.
                        playerName = input.getText().toString();
                    }
                })
                .create();
    }

    // reads the table from the preferences
    public final void loadScores() {
        // Missing keys read as 0 and "---", so a fresh table shows three empty places. The keys
        // must match those the tests read and write.
        SharedPreferences settings = context.getSharedPreferences("BestScores", Context.MODE_PRIVATE);
        firstScore = settings.getInt("bestScore1", 0);
        secondScore = settings.getInt("bestScore2", 0);
        thirdScore = settings.getInt("bestScore3", 0);
        firstName = settings.getString("bestPlayer1", "---");
        secondName = settings.getString("bestPlayer2", "---");
        thirdName = settings.getString("bestPlayer3", "---");
    }
}
