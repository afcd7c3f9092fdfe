package viewmodels

import app.state.ProfileState

/**
 * Storing the flag code as the reason always marks the profile as saving.
 */
class SetChosenFlag(private val flagCode: String) : (ProfileState) -> ProfileState {
    /**
     * The qualified this reads the reducer's field, not one of the state that receives the block.
     */
    override fun invoke(it: ProfileState): ProfileState {
        return it.copy({
            reason = this@SetChosenFlag.flagCode
            saving = true
        })
    }
}
