package viewmodels

import app.state.QuizState

/**
 * Sets the title to the category.
 */
class SetCategoryLambda(private val category: String) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState) = state.copy().apply {
        // Subtitle is cleared only when the title actually changes.
        if (title != category) {
            title = category
            subtitle = null
        }
    }
}
