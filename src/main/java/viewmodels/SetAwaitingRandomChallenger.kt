package viewmodels

import app.state.QuizState

/**
 * Returns the quiz state with awaitingRandomChallenger set to true.
 */
object SetAwaitingRandomChallenger : (QuizState) -> QuizState {
    /**
     * Whether the input is copied depends on withAwaitingRandomChallenger.
     */
    override fun invoke(state: QuizState): QuizState = state.withAwaitingRandomChallenger(true)
}
