/*
 * Switches the quiz list to the quizzes of one category. After loading the in-progress quizzes, it
 * lays out quizzesList.size bubbles and passes the UUIDs of quizzes in progress to the bubble
 * callback. It then swaps the header controls and heading text and posts a scroll runnable.
 */
package app.quiz.ui2

import android.view.View
import bubbles.QuizBubbleCallback
import com.mitenia.triviaquiz.fragments.QuizListFragment
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.QuizDetails
import java.util.ArrayList
import java.util.UUID

internal suspend fun subcategoryContents(fragment: QuizListFragment, quizzesList: List<QuizDetails>) {
    // Fetch the quizzes that are currently in progress.
    val inProgressQuizzes = fragment.viewModel.getUpdatedQuizProgressAsync()

    val bubbleLayout = fragment.bubbleLayout
    val bubbleHeight = fragment.computeBubbleHeight()
    bubbleLayout.spanCount = 4
    // Bubbles are built only when the layout is empty, so a repeat call keeps the existing ones.
    // ClearCategoryBubblesAction empties the layout so they are rebuilt.
    if (bubbleLayout.childCount <= 0) {
        val inProgressIds = ArrayList<UUID>(inProgressQuizzes.size)
        for (quizProgress in inProgressQuizzes) {
            // UUID.fromString throws IllegalArgumentException on a malformed quizUuid, which
            // aborts the whole layout.
            val uuid = UUID.fromString(quizProgress.quizProgress.quizUuid)
            inProgressIds.add(uuid)
        }
        val bubblePadding = bubbleLayout.defaultBubblePadding
        val extraPadding = bubbleLayout.categoryBubbleExtraPadding
        bubbleLayout.layoutBubbles(
            bubbleHeight,
            quizzesList.size,
            3,
            bubblePadding,
            extraPadding,
            1.0f,
            QuizBubbleCallback(quizzesList, inProgressIds, bubbleLayout) { childView, quizDetails ->
                fragment.openQuiz(childView, quizDetails)
            }
        )
    }

    // Hidden views are INVISIBLE, not GONE, so they keep their
    // space.
    fragment.profileImage.visibility = View.INVISIBLE
    fragment.backToCategoriesButton.visibility = View.VISIBLE
    fragment.offToSettingsButton.visibility = View.INVISIBLE
    fragment.unlockPremiumButton.visibility = View.INVISIBLE
    fragment.headingSubLabel.visibility = View.INVISIBLE
    val heading = fragment.headingLabel
    heading.text = fragment.resources.getString(R.string.pre_game_select_a_quiz)
    // Posting runs the scroll later on the UI thread instead of during this call.
    fragment.scrollView.post(QuizListScrollRunnable(fragment, 3))
}
