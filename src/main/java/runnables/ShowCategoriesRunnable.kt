package runnables

import android.view.View
import app.quiz.cache.ObjectCache
import app.quiz.ui2.ClickActionHandler
import app.quiz.ui2.QuizCategoryClickHandler
import app.quiz.ui2.QuizListScrollRunnable
import app.state.QuizState
import bubbles.QuizCategoryBubbleView
import com.mitenia.triviaquiz.fragments.QuizListFragment
import java.util.Locale

/**
 * Lays out the quiz list's top level: a bubble for each category, and the player in the header.
 * Posted once the layout has been measured.
 */
class ShowCategoriesRunnable(private val fragment: QuizListFragment, private val state: QuizState) : Runnable {

    override fun run() {
        val layout = fragment.bubbleLayout
        // Two emissions can each post this before either runs: the bubbles are built once.
        if (layout.childCount > 0) return
        // With no categories yet this is empty and no bubbles are laid out, so the check above
        // lets a later run build them.
        val categories = state.categories.orEmpty()
        layout.mode = 2
        layout.spanCount = 2
        // The factory is called once per category index and is given that bubble's placement.
        layout.layoutBubbles(
            fragment.computeBubbleHeight(), categories.size, 2,
            layout.defaultBubblePadding, layout.categoryBubbleExtraPadding, 1.0f,
        ) { index, placement ->
            val category = categories[index]
            QuizCategoryBubbleView(layout.context).also { bubble ->
                bubble.bind(category, placement, layout)
                bubble.setOnClickListener(ClickActionHandler(QuizCategoryClickHandler(fragment), category))
            }
        }
        val user = ObjectCache.currentUser
        fragment.profileImage.visibility = View.VISIBLE
        fragment.offToSettingsButton.visibility = View.VISIBLE
        // A category's contents hid the premium button; it comes back for a user without premium.
        if (fragment.shopViewModel.state.value?.premium == false) fragment.unlockPremiumButton.visibility = View.VISIBLE
        fragment.headingLabel.text = user?.username.orEmpty()
        fragment.headingSubLabel.visibility = View.VISIBLE
        // The state's score wins over the cached user's, and with neither the sub-label is empty;
        // 12345 shows as "12,345" in an English locale.
        fragment.headingSubLabel.text = (state.score ?: user?.score)?.let { String.format(Locale.getDefault(), "%,d", it) }.orEmpty()
        // Posted, so the scroll runs after this layout pass rather than within it.
        fragment.scrollView.post(QuizListScrollRunnable(fragment, 1))
    }
}
