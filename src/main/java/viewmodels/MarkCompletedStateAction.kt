package viewmodels

import app.state.ProfileState

/**
 * Sets saving to true on a copy, so applying it twice gives the same result.
 */
object MarkCompletedStateAction : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState): ProfileState {
        val newState = ProfileState(state)
        newState.saving = true
        return newState
    }
}
