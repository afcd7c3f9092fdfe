/*
 * Reducer that clears refreshing and stores the users as searchResult, paired with an empty query
 * string.
 */
package viewmodels

import app.state.FriendsState
import org.openapitools.client.model.User

class LoadRecommendedUsersSuccess(private val users: List<User>) : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState): FriendsState = state.withRefreshing(false).also { it.searchResult = "" to users }
}
