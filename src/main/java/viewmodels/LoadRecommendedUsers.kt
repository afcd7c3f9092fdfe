/*
 * Loads recommended friends through the friends API and posts a FriendsState reducer. Both
 * outcomes reset the refreshing flag that MarkFriendsRefreshing sets. An error is always posted. A
 * success is posted only while the scope is still active, and it throws if the result is null.
 */
package viewmodels

import app.trivia.data.FetchRecommendedFriends
import app.quiz.ui.postState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun loadRecommendedUsers(viewModel: FriendsViewModel, token: String?, scope: CoroutineScope) {
    val (recommended, error) = (viewModel.friendsApi.callApi(token, "", FetchRecommendedFriends))
    if (error != null) {
        viewModel.state.postState(scope, LoadRecommendedUsersError(error))
    } else {
        val users = recommended!!
        if (scope.isActive) viewModel.state.postState(scope, LoadRecommendedUsersSuccess(users))
    }
}
