/*
 * Fills QuizListFragment's bubble layout with the chosen category's subcategories and quizzes and
 * switches the header and buttons to topic picking. It first suspends for the in-progress quizzes,
 * then builds the two click callbacks and lays out bubbles in three columns, but only when the
 * layout is still empty. A subcategory click saves the scroll position and fades the bubbles out
 * before ClearSubcategoryBubblesAction runs. A quiz click goes to openQuiz.
 */
package app.quiz.ui2

import android.view.View
import app.quiz.ui.ViewAnimations
import com.mitenia.triviaquiz.fragments.QuizListFragment
import com.mitenia.triviaquiz.widgets.CategoryContentsBubbleProvider
import com.mitenia.triviaquiz.widgets.QuizTopicBubbleView
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.QuizSubcategory
import java.util.ArrayList
import java.util.UUID

/**
 * Displays category contents i.e. quizzes and subcategories
 */
internal suspend fun QuizListFragment.addCategoryContents(
    quizzes: List<QuizDetails>,
    subcategories: List<QuizSubcategory>?)
{
    // Their progress UUIDs are passed to the bubble provider below.
    val inProgressQuizzes = viewModel.getUpdatedQuizProgressAsync()
    val bubbleHeight = computeBubbleHeight()

    val onSubcategoryClick: (QuizSubcategory) -> Unit = { subcategory ->
        savedSubcategoryScrollX = scrollView.scrollX
        ViewAnimations.fadeOut(
            bubbleLayout,
            android.view.View.INVISIBLE,
            350,
            ClearSubcategoryBubblesAction(
                this@addCategoryContents,
                subcategory,
            ))
    }

    val onQuizClick: (QuizTopicBubbleView, QuizDetails) -> Unit = { view, details ->
        openQuiz(view, details)
    }

    // Matches the column count of 3 passed to layoutBubbles.
    bubbleLayout.spanCount = 3

    // bubbles are only laid out once per category
    if (bubbleLayout.childCount <= 0) {
        // A null subcategory list counts as zero, so the bubble total is quizzes.size plus this;
        // e.g. 5 quizzes and 2 subcategories give 7.
        val subcategoryCount = subcategories?.size ?: 0

        val inProgressIds = ArrayList<UUID>(inProgressQuizzes.size)
        for (inProgressQuizDetails in inProgressQuizzes) {
            // Each quizUuid must be a valid UUID string, or fromString throws
            // IllegalArgumentException.
            inProgressIds.add(UUID.fromString(inProgressQuizDetails.quizProgress.quizUuid))
        }

        bubbleLayout.run {
            layoutBubbles(bubbleHeight, quizzes.size + subcategoryCount, 3,
                defaultBubblePadding, categoryBubbleExtraPadding,
                1.0f,
                CategoryContentsBubbleProvider(subcategoryCount, subcategories, this, quizzes, inProgressIds,
                    onSubcategoryClick, onQuizClick))
        }
    }

    // These header and button changes run on every call, even when the existing bubbles were kept.
    profileImage.visibility = View.INVISIBLE
    backToCategoriesButton.visibility = View.VISIBLE
    offToSettingsButton.visibility = View.INVISIBLE
    unlockPremiumButton.visibility = View.INVISIBLE

    headingSubLabel.visibility = View.VISIBLE
    headingLabel.text = resources.getString(R.string.pre_game_pick_your_topic)
    // With no chosen category the sub-label is left empty.
    headingSubLabel.text = viewModel.getChosenCategory()?.name ?: ""
    // Posting runs the scroll later on the UI thread, after this function returns.
    scrollView.post(QuizListScrollRunnable(this@addCategoryContents, 2))
}
