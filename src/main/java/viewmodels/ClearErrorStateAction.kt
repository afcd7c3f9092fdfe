/*
 * Copies the QuizState, calls withError with an EmptyError on the copy and returns that copy.
 */
package viewmodels

import app.state.QuizState
import consent.EmptyError

internal object ClearErrorStateAction : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        val newState = QuizState(state)
        newState.withError(EmptyError())
        return newState
    }
}
