/*
 * Reducer that moves a quiz launch state to the launch stage given at construction.
 */
package viewmodels

import app.state.QuizLaunchState

class SetLaunchState(private val launchState: QuizLaunchState.LaunchState) :
    Function1<QuizLaunchState, QuizLaunchState> {
    override fun invoke(state: QuizLaunchState): QuizLaunchState {
        return state.withLaunchState(launchState)
    }
}
