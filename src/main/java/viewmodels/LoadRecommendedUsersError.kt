package viewmodels

import app.state.FriendsState
import consent.ApiError as ApiError2

/**
 * Ends refreshing and records the error.
 */
class LoadRecommendedUsersError(private val error: ApiError2) : (FriendsState) -> FriendsState {
    override fun invoke(state: FriendsState): FriendsState = state.withRefreshing(false).also { it.withError(error) }
}
