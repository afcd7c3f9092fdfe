package transitions

import androidx.lifecycle.lifecycleScope
import app.quiz.ui2.addCategoryContents
import com.mitenia.triviaquiz.fragments.QuizListFragment
import kotlinx.coroutines.launch
import org.openapitools.client.model.QuizCategory

/**
 * Lays out a category's contents: its subcategories and the quizzes that sit in none of them.
 */
class ShowTopicsRunnable(private val fragment: QuizListFragment, private val category: QuizCategory) : Runnable {

    override fun run() {
        fragment.bubbleLayout.mode = 3
        // Reads the view model's current state rather than a passed-in one; with no state yet the
        // list is empty, and only subcategories are laid out.
        val quizzes = fragment.viewModel.uiState.value?.quizDetails.orEmpty()
            .filter { it.categoryUuid == category.uuid && it.subcategoryUuid == null }
        fragment.lifecycleScope.launch {
            fragment.addCategoryContents(quizzes, category.subcategories)
        }
    }
}
