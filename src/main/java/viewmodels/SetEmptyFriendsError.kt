/*
 * Stateless reducer that builds a new FriendsState and attaches a fresh EmptyError to it.
 */
package viewmodels

import app.state.FriendsState
import consent.EmptyError

object SetEmptyFriendsError : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState): FriendsState = FriendsState(state).also { it.withError(EmptyError()) }
}
