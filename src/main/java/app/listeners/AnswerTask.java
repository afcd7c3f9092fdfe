/*
 * Runnable that carries one of two deferred actions, chosen by which constructor built it: handing
 * a player's answer to a GameActivity, or setting a view's visibility and then running an optional
 * callback. The three payload fields are untyped and are cast back in run() according to branch.
 */
package app.listeners;

import android.view.View;

import com.mitenia.triviaquiz.GameActivity;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

public final class AnswerTask implements Runnable {
    /**
     * 0 for the answer action, 1 for the visibility action; run() sends any value other than 0 to
     * the visibility case.
     */
    public final int branch;
    public final Object target;   // GameActivity | View
    public final int value;       // answer | visibility
    public final Object extra;    // UUID | Function0

    @Override
    public final void run() {
        switch (branch) {
            case 0: {
                final GameActivity activity = (GameActivity) target;
                final int answer = value;
                final java.util.UUID answerUuid = (java.util.UUID) extra;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(answerUuid, "$answerUuid");
                activity.handleAnswer(answer, answerUuid, false);
                break;
            }
            default: {
                final View thisView = (View) target;
                final int visibility = value;
                final Function0 callback = (Function0) extra;
                Intrinsics.checkNotNullParameter(thisView, "$this_fadeOut");
                thisView.setVisibility(visibility);
                // The callback is optional and runs only after the new visibility has been
                // applied.
                if (callback != null) callback.invoke();
                break;
            }
        }
    }

    public AnswerTask(View target, int value, Function0 extra) {
        this.branch = 1;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    public AnswerTask(GameActivity target, int value, UUID extra) {
        this.branch = 0;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }
}
