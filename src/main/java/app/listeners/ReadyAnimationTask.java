/*
 * Runnable with three deferred UI steps picked by branch. Branch 0 shrinks the ready screen's
 * question heading and posts branch 1 on the activity's event handler after the same 500 ms.
 * Branch 1 shows the 1-based question number and grows the heading back, but only if the activity
 * can move from PRE_LEVEL_INCREMENT to POST_LEVEL_INCREMENT. Branch 2 slides a view down and fades
 * it out, unless a newer animation has started.
 */
package app.listeners;

import android.os.Handler;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.mitenia.triviaquiz.GameActivity;
import com.mitenia.triviaquiz.sublayouts.QuizReadySublayout;
import com.mitenia.triviaquiz_ao.R;

import app.quiz.ui.ViewAnimations;

import kotlin.jvm.internal.Intrinsics;

import java.util.EnumSet;

public final class ReadyAnimationTask implements Runnable {
    /**
     * Use 0 or 1 only with a GameActivity target; any other value runs the default case, which
     * casts target to View.
     */
    public final int branch;
    public final Object target;  // activity / view depending on branch
    public final int value;

    @Override
    public final void run() {
        switch (branch) {
            case 0: {
                final GameActivity activity = (GameActivity) target;
                final int currentQuestionNumber = value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                QuizReadySublayout readyUi = activity.readyUi;
                if (readyUi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                    throw null;
                }
                // Reset to full size first so the shrink always starts from scale 1, even if an
                // earlier animation left the heading at another size.
                readyUi.questionNumberHeading.setScaleX(1.0F);
                readyUi.questionNumberHeading.setScaleY(1.0F);
                ViewPropertyAnimator animator = readyUi.questionNumberHeading.animate().scaleX(0.01F).scaleY(0.01F);
                animator.setDuration(500L);
                Handler eventHandler = activity.eventHandler;
                if (eventHandler == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                    throw null;
                }
                // The 500 ms delay matches the shrink duration, so the text changes while the
                // heading is at its smallest.
                eventHandler.postDelayed(new ReadyAnimationTask(activity, currentQuestionNumber, 1), 500L);
                break;
            }
            case 1: {
                final GameActivity activity = (GameActivity) target;
                final int currentQuestionNumber = value;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                EnumSet allowedPreState = EnumSet.of(GameActivity.GameState.PRE_LEVEL_INCREMENT);
                Intrinsics.checkNotNullExpressionValue(allowedPreState, "allowedPreState");
                // If the state move fails, the heading stays shrunk and its text is unchanged.
                if (activity.moveToState(allowedPreState, GameActivity.GameState.POST_LEVEL_INCREMENT, true)) {
                    // The stored number is zero-based: a value of 0 is shown as question 1.
                    String heading = activity.getString(R.string.quiz_num, currentQuestionNumber + 1);
                    Intrinsics.checkNotNullExpressionValue(heading, "getString(R.string.quiz_…stionNumberZeroBased + 1)");
                    QuizReadySublayout readyUi = activity.readyUi;
                    if (readyUi == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                        throw null;
                    }
                    readyUi.questionNumberHeading.setText(heading);
                    ViewPropertyAnimator animator = readyUi.questionNumberHeading.animate().scaleX(1.0F).scaleY(1.0F);
                    animator.setDuration(500L);
                }
                break;
            }
            default: {
                final View thisView = (View) target;
                final int count = value;
                Intrinsics.checkNotNullParameter(thisView, "$this_runSnackbarAnimation");
                // The view is hidden only while value still equals
                // ViewAnimations.animationCounter; any other value leaves the view as it is.
                if (count == ViewAnimations.animationCounter) {
                    // 64 dp in pixels: on a screen with density 2.0 this slides the view 128 px
                    // down.
                    float snackbarHeight = thisView.getResources().getDisplayMetrics().density * 64.0F;
                    thisView.animate().cancel();
                    ViewPropertyAnimator animator = thisView.animate().translationY(snackbarHeight).alpha(0.0F);
                    animator.setDuration(200L);
                }
                break;
            }
        }
    }

    public ReadyAnimationTask(int value, View target) {
        this.branch = 2;
        this.value = value;
        this.target = target;
    }

    public ReadyAnimationTask(GameActivity target, int value, int branch) {
        this.branch = branch;
        this.target = target;
        this.value = value;
    }
}
