package viewmodels

import app.state.QuizState

/**
 * Title and subtitle are nulled together only when a title exists; subtitle is cleared either way.
 */
object ClearChosenCategory : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        return state.copy({
            if (title != null) {
                title = null
                subtitle = null
            }
        }).withSubtitle(null)
    }
}
