/*
 * Lays out the chosen subcategory's quizzes: the bubble layout switches to mode 4, and the
 * matching quizzes go to subcategoryContents in a coroutine tied to the fragment's lifecycle.
 */
package transitions

import androidx.lifecycle.lifecycleScope
import app.quiz.ui2.subcategoryContents
import app.state.QuizState
import com.mitenia.triviaquiz.fragments.QuizListFragment
import kotlinx.coroutines.launch

/**
 * Lays out the quizzes of the chosen subcategory.
 */
class ShowQuizzesRunnable(private val fragment: QuizListFragment, private val state: QuizState) : Runnable {

    override fun run() {
        fragment.bubbleLayout.mode = 4
        val subcategoryUuid = state.chosenSubcategoryId
        // Each quiz's UUID is compared in string form, because SetSubcategory stores the chosen id
        // as a String.
        val quizzes = state.quizDetails.orEmpty().filter { it.subcategoryUuid?.toString() == subcategoryUuid }
        fragment.lifecycleScope.launch {
            subcategoryContents(fragment, quizzes)
        }
    }
}
