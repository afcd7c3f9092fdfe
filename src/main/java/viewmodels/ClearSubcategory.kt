package viewmodels

import app.state.QuizState

/**
 * Only the subtitle is cleared; the title is left as is.
 */
object ClearSubcategory : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        return state.withSubtitle(null)
    }
}
