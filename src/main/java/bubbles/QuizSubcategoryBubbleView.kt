/*
 * Builds the bubble of one subcategory: the constructor inflates the category bubble's layout and
 * keeps its bubble and badge views, then bind sizes and places the view from a BubblePlacement,
 * shades the bubble, writes the subcategory's name and sets the new-quiz badge.
 */
package bubbles

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.mitenia.triviaquiz.widgets.QuizCategoryBubbleLayout
import com.mitenia.triviaquiz.widgets.SimpleCategoryBubbleView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.QuizSubcategory
import java.util.UUID

/**
 * A subcategory among a category's contents: its name in a bubble and a badge counting its new
 * quizzes.
 */
class QuizSubcategoryBubbleView(context: Context, attributeSet: AttributeSet? = null) :
    FrameLayout(context, attributeSet, 0) {
    /**
     * Set by bind to the subcategory's uuid; null until the first bind.
     */
    @JvmField var uuid: UUID? = null
    @JvmField val bubble: SimpleCategoryBubbleView
    @JvmField val newQuizzesBadge: View
    @JvmField val newQuizzesCount: TextView

    init {
        View.inflate(context, R.layout.widget_quiz_category_bubble, this)
        bubble = findViewById(R.id.category_bubble)
        newQuizzesBadge = findViewById(R.id.new_quizzes_badge)
        newQuizzesCount = findViewById(R.id.new_quizzes_count)
    }

    fun bind(subcategory: QuizSubcategory, placement: QuizCategoryBubbleLayout.BubblePlacement) {
        uuid = subcategory.uuid
        layoutParams = placement.toLayoutParams()
        // placement.top serves both as the bubble's inner margin and as the blur gradient's inset.
        bubble.setInnerMargins(placement.top)
        bubble.setBlurGradient(placement.top, placement.diameter)
        bubble.categoryName.text = subcategory.name
        // Shows the badge only for a count above 0, formatted with grouping, e.g. 1200 as "1,200"
        // in an English locale.
        showNewQuizCount(newQuizzesBadge, newQuizzesCount, subcategory.newQuizCount)
    }
}
