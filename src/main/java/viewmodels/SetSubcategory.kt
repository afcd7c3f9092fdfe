package viewmodels

import app.state.QuizState

/**
 * Reducer that stores the chosen subcategory id as the subtitle.
 */
class SetSubcategory(private val subcategoryId: String) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState) = state.withSubtitle(subcategoryId)
}
