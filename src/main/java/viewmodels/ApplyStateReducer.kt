package viewmodels

import app.state.QuizLaunchState

/**
 * Holds one fixed launch state and applies it to any incoming state.
 */
class ApplyStateReducer(private val launchState: QuizLaunchState.LaunchState) :
    Function1<QuizLaunchState, QuizLaunchState> {
    override fun invoke(p1: QuizLaunchState): QuizLaunchState {
        return p1.withLaunchState(launchState)
    }
}
