/*
 * When invoked, empties the fragment's bubble layout and stores the category's UUID, as a string,
 * as the chosen category id in the view model.
 */
package app.quiz.ui2

import com.mitenia.triviaquiz.fragments.QuizListFragment
import org.openapitools.client.model.QuizCategory

internal class ClearCategoryBubblesAction(
    private val fragment: QuizListFragment,
    private val category: QuizCategory,
) : () -> Unit {
    override fun invoke() {
        fragment.bubbleLayout.removeAllViews()
        val uuid = category.getUuid().toString()
        fragment.viewModel.setChosenCategoryId(uuid)
    }
}
