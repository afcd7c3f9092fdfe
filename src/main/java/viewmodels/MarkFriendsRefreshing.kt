/*
 * Stateless reducer returning the state with refreshing set to true, which both
 * LoadRecommendedUsers reducers reset to false.
 */
package viewmodels

import app.state.FriendsState

object MarkFriendsRefreshing : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState): FriendsState = state.withRefreshing(true)
}
