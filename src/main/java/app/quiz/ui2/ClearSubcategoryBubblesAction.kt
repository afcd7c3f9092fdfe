package app.quiz.ui2

import app.quiz.ui.setState
import com.mitenia.triviaquiz.fragments.QuizListFragment
import org.openapitools.client.model.QuizSubcategory
import viewmodels.SetSubcategory

/**
 * A no-argument callback. The fragment's bubble layout and view model must be set by the time it
 * runs.
 */
internal class ClearSubcategoryBubblesAction(
    private val fragment: QuizListFragment,
    private val subcategory: QuizSubcategory,
) : () -> Unit {
    override fun invoke() {
        // Views are removed before setting the subcategory so the next layout pass sees an empty
        // layout and rebuilds bubbles.
        fragment.bubbleLayout.removeAllViews()
        fragment.viewModel.uiState.setState(SetSubcategory(subcategory.uuid.toString()))
    }
}
