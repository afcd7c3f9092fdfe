package viewmodels

import app.state.LeaderboardState
import status.LoadStatus
import consent.ApiError as ApiError2

class FailedReducer(private val error: ApiError2) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState): LeaderboardState {
        // Marks sending as failed and attaches the error to the same returned state.
        return state.withSendStatus(LoadStatus.FAILED).apply { withError(this@FailedReducer.error) }
    }
}
