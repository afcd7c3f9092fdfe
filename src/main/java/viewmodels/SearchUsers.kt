package viewmodels

import app.quiz.ui.postState
import app.trivia.data.SearchFriendsByUsername
import kotlinx.coroutines.CoroutineScope

/**
 * Finds users by name. The users found are kept under the name searched for, as recommended users
 * are kept under an empty one.
 */
suspend fun searchUsers(
    viewModel: FriendsViewModel,
    token: String?,
    username: String,
    scope: CoroutineScope
) {
    val (users, error) =
        viewModel.friendsApi.callApi(token, "searchUsers", SearchFriendsByUsername(username))
    // A failure is posted as the recommended-users load error, and no search result is stored.
    if (error != null) {
        viewModel.state.postState(scope, LoadRecommendedUsersError(error))
    } else {
        viewModel.state.postState(scope) {
            // Pairs the searched name with its users; refreshing ends only on success.
            withRefreshing(false).also { it.searchResult = username to users!! }
        }
    }
}
