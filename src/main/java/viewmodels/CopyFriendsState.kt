/*
 * Returns a copy of the given friends state as a state-transform function.
 */
package viewmodels

import app.state.FriendsState

object CopyFriendsState : (FriendsState) -> FriendsState {
    override fun invoke(it: FriendsState) = it.copy()
}
