/*
 * Sets the leaderboard send status to FAILED through withSendStatus and attaches the given
 * ApiError to the result.
 */
package viewmodels

import app.state.LeaderboardState
import status.LoadStatus
import consent.ApiError

class FailedReducer(private val error: ApiError) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState): LeaderboardState {
        return state.withSendStatus(LoadStatus.FAILED).apply { withError(this@FailedReducer.error) }
    }
}
