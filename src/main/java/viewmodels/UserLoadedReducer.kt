package viewmodels

import app.state.ProfileState
import org.openapitools.client.model.User

class UserLoadedReducer(private val user: User) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState): ProfileState {
        // Replaces the user on a copy and resets saving and editable to false for the new
        // profile.
        return state.copy().apply {
            this.user = this@UserLoadedReducer.user
            saving = false
            editable = false
            finished = true
        }
    }
}
