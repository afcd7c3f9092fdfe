package viewmodels

import app.state.ProfileState

/**
 * Replaces the flag filter with the given value, leaving other fields unchanged.
 */
class SetFilterState(private val value: String) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState): ProfileState {
        return state.copy(flagFilter = this.value)
    }
}
