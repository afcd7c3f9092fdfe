/*
 * Returns what withHasStarted(true) gives for the state, without copying the state first.
 */
package viewmodels

import app.state.QuizState

object SetHasStarted : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        return state.withHasStarted(true)
    }
}
