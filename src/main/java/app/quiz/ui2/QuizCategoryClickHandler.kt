/*
 * Handles a tap on a category bubble. It stores the current scroll position, resets the saved
 * subcategory position to -1, and then either fades out and clears the bubbles for an unlocked
 * category or opens the buy-pack dialog with the category's UUID.
 */
package app.quiz.ui2

import com.mitenia.triviaquiz.fragments.QuizListFragment
import app.quiz.ui.ViewAnimations
import org.openapitools.client.model.QuizCategory

/**
 * Click handler for quiz category bubbles in QuizListFragment.
 */
internal class QuizCategoryClickHandler(private val fragment: QuizListFragment) : Function1<QuizCategory, Unit>
{
    override fun invoke(category: QuizCategory) {
        fragment.savedCategoryScrollX = fragment.scrollView.scrollX
        fragment.savedSubcategoryScrollX = -1
        // A null unlocked counts as locked and leads to the purchase dialog.
        if (category.unlocked == true) {
            ViewAnimations.fadeOut(fragment.bubbleLayout, android.view.View.INVISIBLE, 350, ClearCategoryBubblesAction(fragment, category))
        } else {
            fragment.navigate(ActionQuizListToBuyPackDialog(category.uuid.toString()))
        }
    }
}
