package bubbles

import android.view.View
import com.mitenia.triviaquiz.widgets.QuizCategoryBubbleLayout
import com.mitenia.triviaquiz.widgets.QuizTopicBubbleView
import org.openapitools.client.model.QuizDetails
import java.util.UUID

/**
 * Builds the bubble of each quiz of a subcategory for QuizCategoryBubbleLayout.layoutBubbles;
 * quizzes whose uuid is in inProgressIds show as begun.
 */
class QuizBubbleCallback(
    private val quizzes: List<QuizDetails>,
    private val inProgressIds: List<UUID>,
    private val layout: QuizCategoryBubbleLayout,
    private val onQuizClick: (QuizTopicBubbleView, QuizDetails) -> Unit,
) : (Int, QuizCategoryBubbleLayout.BubblePlacement) -> View {

    override fun invoke(index: Int, placement: QuizCategoryBubbleLayout.BubblePlacement): View {
        // index must lie within quizzes, or this throws IndexOutOfBoundsException.
        val details = quizzes[index]
        return QuizTopicBubbleView(layout.context).also { bubble ->
            bubble.bind(details, details.uuid in inProgressIds, placement)
            // The handler receives the bubble itself along with its quiz.
            bubble.setOnClickListener { onQuizClick(bubble, details) }
        }
    }
}
