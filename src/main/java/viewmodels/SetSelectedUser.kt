/*
 * Returns a copied friends state whose selected user is the one captured at construction.
 */
package viewmodels

import app.state.FriendsState
import org.openapitools.client.model.User

class SetSelectedUser(private val user: User) : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState) = state.copy().apply {
        selectedUser = user
    }
}
