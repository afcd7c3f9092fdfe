/*
 * Resets the activity's timer display to its starting look for a new question and starts a fresh
 * countdown. It records when the question appeared and sets the time limit. It makes each timer
 * view visible, clears the bar's colour filter, and restores white text, a white corona and full
 * scale. Finally it fills the progress bar, then creates and starts a QuizCountdownTimer and
 * stores it on the activity.
 */
package app.listeners;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenia.triviaquiz.GameActivity;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.OffsetDateTime;

public final class TimerStartTask implements Runnable {
    public final GameActivity activity;
    public final int questionIndex;

    @Override
    public final void run() {
        GameActivity activity = this.activity;
        int questionIndex = this.questionIndex;
        // Every lateinit view below is checked before use, so one missing view throws partway
        // through, leaving the earlier steps applied.
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The time the question is shown, to the second, replaces the previous question's.
        activity.questionShownTime = OffsetDateTime.now().withNano(0);
        // Every question lasts 15 seconds; the double timer power-up doubles that.
        activity.timeLimit = 15;
        ProgressBar timer = activity.timer;
        if (timer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        timer.setVisibility(View.VISIBLE);
        ProgressBar timerForFilter = activity.timer;
        if (timerForFilter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        // Removing the filter drops any colour filter set on the bar earlier, returning it to its
        // drawable's own colour.
        timerForFilter.getProgressDrawable().setColorFilter(null);
        TextView timerText = activity.timerText;
        if (timerText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerText");
            throw null;
        }
        timerText.setVisibility(View.VISIBLE);
        View timerGreyDisc = activity.timerGreyDisc;
        if (timerGreyDisc == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerGreyDisc");
            throw null;
        }
        timerGreyDisc.setVisibility(View.VISIBLE);
        ImageView timerCorona = activity.timerCorona;
        if (timerCorona == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerCorona");
            throw null;
        }
        timerCorona.setVisibility(View.VISIBLE);
        TextView timerTextForColor = activity.timerText;
        if (timerTextForColor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerText");
            throw null;
        }
        timerTextForColor.setTextColor(Color.WHITE);
        ViewGroup timerContainer = activity.timerContainer;
        if (timerContainer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerContainer");
            throw null;
        }
        // Both axes are reset to 1 so the container starts at normal size, whatever scale it was
        // last left at.
        timerContainer.setScaleX(1.0F);
        ViewGroup timerContainerForScaleY = activity.timerContainer;
        if (timerContainerForScaleY == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerContainer");
            throw null;
        }
        timerContainerForScaleY.setScaleY(1.0F);
        ImageView timerCoronaForFilter = activity.timerCorona;
        if (timerCoronaForFilter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timerCorona");
            throw null;
        }
        // Restores the corona and text to white.
        timerCoronaForFilter.setColorFilter(Color.WHITE);
        ProgressBar timerForProgress = activity.timer;
        if (timerForProgress == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        // Starts the bar at 360, the same value passed to the countdown below.
        timerForProgress.setProgress(360);
        CountDownTimer countDownTimer = new QuizCountdownTimer(activity, 360, questionIndex);
        countDownTimer.start();
        // Stored after start(), replacing whatever timer reference the activity held before.
        activity.countDownTimer = countDownTimer;
    }

    /**
     * The middle argument is accepted but neither stored nor read.
     */
    public TimerStartTask(GameActivity activity, int ignored, int questionIndex) {
        super();
        this.activity = activity;
        this.questionIndex = questionIndex;
    }
}
