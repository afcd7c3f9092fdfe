/*
 * Holds one error; applied to a QuizState, it returns a copy on which withError was called with
 * that error.
 */
package viewmodels

import app.state.QuizState
import consent.ApiError as PresentableError

internal class SetErrorStateAction(private val error: PresentableError) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        val newState = QuizState(state)
        newState.withError(error)
        return newState
    }
}
