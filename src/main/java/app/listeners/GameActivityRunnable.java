package app.listeners;

import android.view.View;

import com.mitenia.triviaquiz.GameActivity;

/**
 * The game's posted steps, picked by code: 9 puts the dispute form away once it has slid down, 14
 * brings the question on once the banner has faded, 19 goes on once an answer's overlay has faded.
 */
public final class GameActivityRunnable implements Runnable {
    public final GameActivity activity;
    public final int code;

    public GameActivityRunnable(GameActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 9:
                // Called once the slide is over, so the form stays laid out while it animates.
                activity.disputeQuestionUi.setVisibility(View.GONE);
                break;
            case 14:
                activity.showQuestion();
                break;
            // Any code but 9 or 14 ends up here, so 19 is not the only code that calls
            // afterAnswer.
            default:
                activity.afterAnswer();
                break;
        }
    }
}
