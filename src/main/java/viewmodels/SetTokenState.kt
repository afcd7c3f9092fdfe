package viewmodels

import app.state.ProfileState

/**
 * Storing the text as a reason always marks the profile as reported.
 */
class SetTokenState(private val text: String) : (ProfileState) -> ProfileState {
    override fun invoke(it: ProfileState): ProfileState {
        return it.copy({
            reason = this@SetTokenState.text
            reported = true
        })
    }
}
