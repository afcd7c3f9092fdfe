/*
 * Serves clicks for a ChallengeListFragment, and the mode fixed at construction chooses the
 * action: mode 0 forwards a back press to the hosting activity, and any other mode asks the
 * fragment's view model to load challenges.
 */
package app.quiz.ui2;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.mitenia.triviaquiz.fragments.ChallengeListFragment;

import kotlin.jvm.internal.Intrinsics;
import viewmodels.QuizSelectionViewModel;

public final class ChallengeListClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Fragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // While the fragment is not attached, getActivity returns null and the click does
                // nothing.
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                    return;
                }
                return;
            default:
                ChallengeListFragment owner = this.fragment;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                QuizSelectionViewModel viewModel = owner.viewModel;
                if (viewModel != null) {
                    viewModel.loadChallenges();
                    return;
                }
                // Throws when the fragment's viewModel has not been set yet; the throw null after
                // it is never reached.
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }
    public final int mode;
    public final ChallengeListFragment fragment;

    public ChallengeListClickListener(ChallengeListFragment challengeListFragment, int mode) {
        this.mode = mode;
        this.fragment = challengeListFragment;
    }
}
