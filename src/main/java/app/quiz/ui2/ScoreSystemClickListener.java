/*
 * Forwards clicks on the controls of a ScoreSystemFragment to that fragment.
 */
package app.quiz.ui2;

import android.view.View;

import com.mitenia.triviaquiz.fragments.ScoreSystemFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ScoreSystemClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Both branches call navigateBack on the same fragment, so the mode passed to the
        // constructor does not change what a click does.
        switch (this.mode) {
            case 0:
                ScoreSystemFragment fragment = this.fragment;
                // Throws if the stored fragment reference is null.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                fragment.navigateBack();
                return;
            default:
                ScoreSystemFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                owner.navigateBack();
                return;
        }
    }
    public final int mode;
    public final ScoreSystemFragment fragment;

    public ScoreSystemClickListener(ScoreSystemFragment scoreSystemFragment, int mode) {
        this.mode = mode;
        this.fragment = scoreSystemFragment;
    }
}
