package viewmodels

import app.state.FriendsState

/**
 * Marks the friends state as refreshing through withRefreshing.
 */
object SetFlagTrueState : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState): FriendsState = state.withRefreshing(true)
}
