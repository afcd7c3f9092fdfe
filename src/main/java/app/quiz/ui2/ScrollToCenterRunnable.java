/*
 * Posted action that scrolls the quiz list fragment's horizontal scroll view to half of a stored
 * offset, with the vertical position kept at 0. All three kind branches make the same scrollTo
 * call. Only kind 0 first asserts that the captured fragment is non-null.
 */
package app.quiz.ui2;

import android.widget.HorizontalScrollView;

import com.mitenia.triviaquiz.fragments.QuizListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollToCenterRunnable implements Runnable {

    // Selects which of the posted scroll actions this instance stands for.
    public final int kind;
    public final QuizListFragment fragment;
    /**
     * The full distance is captured when posted, and run halves it with integer division, so 301
     * scrolls to x = 150.
     */
    public final int offset;

    public ScrollToCenterRunnable(QuizListFragment quizListFragment, int offset, int kind) {
        this.kind = kind;
        fragment = quizListFragment;
        this.offset = offset;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int offset = this.offset;
        QuizListFragment quizListFragment = this.fragment;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(quizListFragment, "this$0");
                HorizontalScrollView scrollView = quizListFragment.scrollView;
                // An uninitialized scrollView throws rather than being skipped, so the runnable
                // must run after the fragment has set up its view.
                if (scrollView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                    throw null;
                }
                scrollView.scrollTo(offset / 2, 0);
                return;
            }
            case 1: {
                HorizontalScrollView scrollView = quizListFragment.scrollView;
                if (scrollView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                    throw null;
                }
                scrollView.scrollTo(offset / 2, 0);
                return;
            }
            default: {
                HorizontalScrollView scrollView = quizListFragment.scrollView;
                if (scrollView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                    throw null;
                }
                scrollView.scrollTo(offset / 2, 0);
                return;
            }
        }
    }
}
