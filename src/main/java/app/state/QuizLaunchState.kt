package app.state

import org.openapitools.client.model.Quiz

/**
 * Model to store the current launch status
 * of a quiz
 */
class QuizLaunchState {
    // Different possible states the launcher can go through
    enum class LaunchState {
        NO_LAUNCH,  // No current launch happening
        PREPARING,
        LAUNCHING,
        LAUNCHED,
        RETURNING_FROM_LAUNCH
    }

    // The quiz being launched
    @JvmField
    var quiz: Quiz? = null
    @JvmField
    var launchState = LaunchState.NO_LAUNCH

    constructor()

    /** Constructor to preserve states  */
    constructor(state: QuizLaunchState) {
        quiz = state.quiz
        launchState = state.launchState
    }

    /**
     * Returns a copy with the same quiz and only the launch state changed.
     */
    fun withLaunchState(launchState: LaunchState): QuizLaunchState {
        val state = QuizLaunchState(this)
        state.launchState = launchState
        return state
    }
}
