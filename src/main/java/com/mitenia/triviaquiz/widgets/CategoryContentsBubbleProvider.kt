/*
 * Maps each bubble index to a view. Indices below subcategoryCount get a subcategory bubble built
 * here, whose tap passes that subcategory to onSubcategoryClick. Later indices are shifted down
 * and handed to a quiz-bubble callback that is made once.
 */
package com.mitenia.triviaquiz.widgets

import android.view.View
import app.listeners.ActionClickListener
import bubbles.QuizBubbleCallback
import bubbles.QuizSubcategoryBubbleView
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.QuizSubcategory
import java.util.UUID

/**
 * Builds a category's contents for QuizCategoryBubbleLayout.layoutBubbles: its subcategories
 * first, then the quizzes that sit in no subcategory.
 */
class CategoryContentsBubbleProvider(
    private val subcategoryCount: Int,
    private val subcategories: List<QuizSubcategory>?,
    private val layout: QuizCategoryBubbleLayout,
    quizzes: List<QuizDetails>,
    inProgressIds: List<UUID>,
    private val onSubcategoryClick: (QuizSubcategory) -> Unit,
    onQuizClick: (QuizTopicBubbleView, QuizDetails) -> Unit,
) : (Int, QuizCategoryBubbleLayout.BubblePlacement) -> View {
    /**
     * Built once per provider, with the quiz list and in-progress ids, so every quiz index goes
     * through the same callback.
     */
    private val quizBubbles = QuizBubbleCallback(quizzes, inProgressIds, layout, onQuizClick)

    override fun invoke(index: Int, placement: QuizCategoryBubbleLayout.BubblePlacement): View {
        // Precondition: subcategories is non-null and holds at least subcategoryCount items, or
        // the !! or the lookup throws.
        if (index < subcategoryCount) {
            val subcategory = subcategories!![index]
            return QuizSubcategoryBubbleView(layout.context).also { bubble ->
                bubble.bind(subcategory, placement)
                bubble.setOnClickListener(ActionClickListener(onSubcategoryClick, subcategory))
            }
        }
        // With subcategoryCount 3, index 4 becomes quiz index 1, so quiz numbering restarts at 0
        // after the subcategories.
        return quizBubbles(index - subcategoryCount, placement)
    }
}
