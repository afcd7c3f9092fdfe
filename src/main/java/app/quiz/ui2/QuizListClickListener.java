/*
 * One click listener class serves several buttons of the quiz list fragment, and the int given to
 * its constructor picks the handler that onClick runs. Action 0 hides the retry button and reloads
 * the quiz data through the fragment's view model. Action 1 toggles the bubble selection, and 2 to
 * 4 open the profile editor, the settings and the premium purchase screens. Action 5 stores an
 * event on the shop view model before opening the shop, while 6, 7 and every other value open the
 * shop directly. Each fragment field that is read must already be set, or a Kotlin
 * UninitializedPropertyAccessException is thrown naming it.
 */
package app.quiz.ui2;

import android.view.View;
import android.widget.ImageButton;

import com.mitenia.triviaquiz.fragments.QuizListFragment;
import com.mitenia.triviaquiz_ao.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import viewmodels.QuizSelectionViewModel;
import viewmodels.ShopViewModel;

/**
 * Instances keep no state of their own: every handler reads and drives the fragment that is passed
 * in.
 */
public final class QuizListClickListener implements View.OnClickListener {
    // Selects which of the fragment's click handlers this listener runs
    public final int action;
    /**
     * The fragment whose views, view models and navigate method the handlers use; its views must
     * exist before a click arrives.
     */
    public final QuizListFragment fragment;

    public QuizListClickListener(QuizListFragment quizListFragment, int action) {
        this.action = action;
        this.fragment = quizListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Dispatches on the action chosen at construction, and every branch returns after its
        // single effect.
        switch (this.action) {
            case 0:
                QuizListFragment quizListFragment = this.fragment;
                // Fails at once if the listener was built with a null fragment, before any field
                // is read.
                Intrinsics.checkNotNullParameter(quizListFragment, "this$0");
                ImageButton imageButton = quizListFragment.retryLoadingButton;
                if (imageButton == null) {
                    // This helper throws, so the following throw null is never reached and only
                    // ends the branch for the compiler.
                    Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                    throw null;
                }
                // The retry button is hidden before the reload starts, so it
                // cannot be tapped twice.
                imageButton.setVisibility(View.GONE);
                QuizSelectionViewModel quizSelectionViewModel = quizListFragment.viewModel;
                if (quizSelectionViewModel != null) {
                    // Reloads through the view model; showing the button again on a new failure is
                    // left to whatever observes that reload.
                    quizSelectionViewModel.loadQuizData();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            // Action 1 hands the toggle to the fragment, which keeps the selection state.
            case 1:
                QuizListFragment quizListFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment2, "this$0");
                quizListFragment2.toggleBubbleSelection();
                return;
            case 2:
                QuizListFragment quizListFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment3, "this$0");
                // Each navigate call passes a navigation action id from the fragment's own graph.
                quizListFragment3.navigate(R.id.action_quizListFragment_to_editProfileFragment);
                return;
            case 3:
                QuizListFragment quizListFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment4, "this$0");
                quizListFragment4.navigate(R.id.action_quizListFragment_to_appSettingsFragment);
                return;
            case 4:
                QuizListFragment quizListFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment5, "this$0");
                quizListFragment5.navigate(R.id.action_quizListFragment_to_buyPremiumFragment);
                return;
            case 5:
                QuizListFragment quizListFragment6 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment6, "this$0");
                // shopViewModel must be set before the click, or the branch throws and no
                // navigation happens.
                ShopViewModel shopViewModel = quizListFragment6.shopViewModel;
                if (shopViewModel != null) {
                    // Unit.INSTANCE is stored in events before navigation, so the shop view model
                    // sees it before the shop screen opens.
                    shopViewModel.events.setValue(Unit.INSTANCE);
                    quizListFragment6.navigate(R.id.action_global_shopFragment);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                throw null;
            // Actions 6 and 7 and any other value, negatives included, all navigate to the shop in
            // the same way.
            case 6:
                QuizListFragment quizListFragment7 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment7, "this$0");
                quizListFragment7.navigate(R.id.action_global_shopFragment);
                return;
            case 7:
                QuizListFragment quizListFragment8 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment8, "this$0");
                quizListFragment8.navigate(R.id.action_global_shopFragment);
                return;
            default:
                QuizListFragment quizListFragment9 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment9, "this$0");
                quizListFragment9.navigate(R.id.action_global_shopFragment);
                return;
        }
    }
}
