/*
 * Reducer that clears the refreshing flag through withRefreshing(false) and records the error on
 * the resulting state.
 */
package viewmodels

import app.state.FriendsState
import consent.ApiError

class LoadRecommendedUsersError(private val error: ApiError) : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState): FriendsState = state.withRefreshing(false).also { it.withError(error) }
}
