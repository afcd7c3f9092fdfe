package viewmodels

import app.state.ProfileState

/**
 * Storing the flag code as the reason always marks the profile as reported.
 */
class SetChosenFlag(private val flagCode: String) : (ProfileState) -> ProfileState {
    override fun invoke(it: ProfileState): ProfileState {
        return it.copy({
            reason = this@SetChosenFlag.flagCode
            reported = true
        })
    }
}
