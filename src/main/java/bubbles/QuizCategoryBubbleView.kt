package bubbles

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mitenia.triviaquiz.widgets.QuizCategoryBubbleLayout
import com.mitenia.triviaquiz.widgets.SimpleCategoryBubbleView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.QuizCategory
import java.util.Locale
import java.util.UUID

/**
 * A category in the quiz list: its bubble, a padlock while it is locked and a badge counting its
 * new quizzes.
 */
class QuizCategoryBubbleView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet, 0) {
    @JvmField var uuid: UUID? = null
    @JvmField val bubble: SimpleCategoryBubbleView
    @JvmField val padlockBadge: ImageView
    @JvmField val newQuizzesBadge: View
    @JvmField val newQuizzesCount: TextView

    init {
        // Inflates into this frame, so the four views looked up below must all be in that layout.
        View.inflate(context, R.layout.widget_quiz_category_bubble, this)
        bubble = findViewById(R.id.category_bubble)
        padlockBadge = findViewById(R.id.padlock_badge)
        newQuizzesBadge = findViewById(R.id.new_quizzes_badge)
        newQuizzesCount = findViewById(R.id.new_quizzes_count)
    }

    fun bind(category: QuizCategory, placement: QuizCategoryBubbleLayout.BubblePlacement, parent: QuizCategoryBubbleLayout) {
        uuid = category.uuid
        layoutParams = placement.toLayoutParams()
        // placement.top serves as the inner margin. Doubled, it is taken off the diameter to give
        // the inner size.
        bubble.setInnerMargins(placement.top)
        bubble.setBlurGradient(placement.top, placement.diameter)
        // Example: diameter 120 and top 10 give an inner size of 100.
        bubble.bindCategory(category, placement.diameter - placement.top * 2, parent)
        // Only an explicit true hides the padlock; a null unlocked shows it.
        padlockBadge.visibility = if (category.unlocked == true) View.GONE else View.VISIBLE
        showNewQuizCount(newQuizzesBadge, newQuizzesCount, category.newQuizCount)
    }
}

/** A bubble's badge of new quizzes shows only a count above 0. */
fun showNewQuizCount(badge: View, label: TextView, count: Int?) {
    if (count != null && count > 0) {
        badge.visibility = View.VISIBLE
        // %,d groups digits in the default locale: 1234 shows as 1,234 in English.
        label.text = String.format(Locale.getDefault(), "%,d", count)
    } else {
        // A null count, 0 and negatives all hide the badge, and the label keeps its old text.
        badge.visibility = View.GONE
    }
}

/** A bubble's place in the layout: its size and its left and top margins. */
fun QuizCategoryBubbleLayout.BubblePlacement.toLayoutParams() =
    FrameLayout.LayoutParams(diameter, diameter).also {
        it.leftMargin = left
        // The top margin comes from rowOffset, not from top, which is the inner margin.
        it.topMargin = rowOffset
    }
