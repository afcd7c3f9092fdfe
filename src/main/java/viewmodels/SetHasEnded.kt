package viewmodels

import app.state.QuizState

/**
 * Returns the quiz state with hasEnded set to true.
 */
object SetHasEnded : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState = state.withHasEnded(true)
}
