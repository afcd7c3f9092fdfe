/*
 * Runnables for the quiz list fragment that reload its data or set the horizontal scroll of its
 * bubble row. Task 0 reloads the quiz data. Tasks 1 and 2 restore a saved category or subcategory
 * scroll offset once and clear it, and with no saved offset they center like the default task.
 * Centering measures how much wider bubbleLayout is than scrollView and, only when that overflow
 * is positive, posts a ScrollToCenterRunnable carrying the overflow and a tag of 0, 1 or 2.
 * Measured widths only hold real values after a layout pass, so these tasks depend on the views
 * having been measured.
 */
package app.quiz.ui2;

import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.mitenia.triviaquiz.fragments.QuizListFragment;

import kotlin.jvm.internal.Intrinsics;
import viewmodels.QuizSelectionViewModel;

/**
 * The only state is the chosen task and the fragment; every scroll position read or written lives
 * on the fragment.
 */
public final class QuizListScrollRunnable implements Runnable {
    // Selects which of the fragment's posted tasks this runnable runs
    public final int task;
    public final QuizListFragment fragment;

    public QuizListScrollRunnable(QuizListFragment quizListFragment, int task) {
        this.task = task;
        this.fragment = quizListFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.task) {
            case 0:
                // Task 0 reloads the same way as the retry button but leaves that button's
                // visibility unchanged.
                QuizListFragment quizListFragment = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment, "this$0");
                QuizSelectionViewModel quizSelectionViewModel = quizListFragment.viewModel;
                if (quizSelectionViewModel != null) {
                    quizSelectionViewModel.loadQuizData();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            case 1:
                QuizListFragment quizListFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(quizListFragment2, "this$0");
                // A non-negative savedCategoryScrollX is used once as the x scroll offset and then
                // reset to -1, so later runs fall through to centering.
                int categoryScrollX = quizListFragment2.savedCategoryScrollX;
                if (categoryScrollX >= 0) {
                    // The saved category offset is applied to the same scrollView that the
                    // centering branch measures.
                    HorizontalScrollView horizontalScrollView = quizListFragment2.scrollView;
                    if (horizontalScrollView != null) {
                        horizontalScrollView.scrollTo(categoryScrollX, 0);
                        quizListFragment2.savedCategoryScrollX = -1;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                } else {
                    FrameLayout frameLayout = quizListFragment2.bubbleLayout;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    // Example: a bubbleLayout 1500 px wide in a scrollView 1080 px wide gives an
                    // overflow of 420, so ScrollToCenterRunnable(fragment, 420, 0) is posted.
                    int measuredWidth = frameLayout.getMeasuredWidth();
                    HorizontalScrollView horizontalScrollView2 = quizListFragment2.scrollView;
                    if (horizontalScrollView2 != null) {
                        int categoryOverflow = measuredWidth - horizontalScrollView2.getMeasuredWidth();
                        // When the row fits, so that the overflow is zero or negative, nothing is
                        // posted and the scroll stays where it is.
                        if (categoryOverflow > 0) {
                            HorizontalScrollView horizontalScrollView3 = quizListFragment2.scrollView;
                            if (horizontalScrollView3 != null) {
                                // Posting onto scrollView's queue runs the centering in a later
                                // message and not during this run; the tag here is 0, against 1 in
                                // the subcategory task and 2 in the default one.
                                horizontalScrollView3.post(new ScrollToCenterRunnable(quizListFragment2, categoryOverflow, 0));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                }
                return;
            case 2:
                QuizListFragment quizListFragment3 = this.fragment;
                // Unlike task 1, this task reads the fragment's fields without first checking the
                // fragment against null.
                int subcategoryScrollX = quizListFragment3.savedSubcategoryScrollX;
                if (subcategoryScrollX >= 0) {
                    HorizontalScrollView horizontalScrollView4 = quizListFragment3.scrollView;
                    if (horizontalScrollView4 != null) {
                        horizontalScrollView4.scrollTo(subcategoryScrollX, 0);
                        // Resetting to -1 makes the saved subcategory offset apply only on this
                        // run, just as in the category task.
                        quizListFragment3.savedSubcategoryScrollX = -1;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                } else {
                    FrameLayout frameLayout2 = quizListFragment3.bubbleLayout;
                    if (frameLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    int measuredWidth3 = frameLayout2.getMeasuredWidth();
                    HorizontalScrollView horizontalScrollView5 = quizListFragment3.scrollView;
                    if (horizontalScrollView5 != null) {
                        int subcategoryOverflow = measuredWidth3 - horizontalScrollView5.getMeasuredWidth();
                        if (subcategoryOverflow > 0) {
                            HorizontalScrollView horizontalScrollView6 = quizListFragment3.scrollView;
                            if (horizontalScrollView6 != null) {
                                // Same centering as task 1, but the tag passed along with the
                                // overflow is 1.
                                horizontalScrollView6.post(new ScrollToCenterRunnable(quizListFragment3, subcategoryOverflow, 1));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                }
                return;
            default:
                // The default task never reads a saved offset and only centers, posting with tag
                // 2.
                QuizListFragment quizListFragment4 = this.fragment;
                FrameLayout frameLayout3 = quizListFragment4.bubbleLayout;
                if (frameLayout3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                int measuredWidth5 = frameLayout3.getMeasuredWidth();
                HorizontalScrollView horizontalScrollView7 = quizListFragment4.scrollView;
                if (horizontalScrollView7 != null) {
                    int overflow = measuredWidth5 - horizontalScrollView7.getMeasuredWidth();
                    if (overflow > 0) {
                        HorizontalScrollView horizontalScrollView8 = quizListFragment4.scrollView;
                        if (horizontalScrollView8 != null) {
                            horizontalScrollView8.post(new ScrollToCenterRunnable(quizListFragment4, overflow, 2));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                            throw null;
                        }
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                    throw null;
                }
                return;
        }
    }
}
