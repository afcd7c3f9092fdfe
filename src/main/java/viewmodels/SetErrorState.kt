/*
 * Sets sendStatus to FAILED, then calls withError on the returned state with the given error,
 * which may be null.
 */
package viewmodels

import app.state.LeaderboardState
import consent.ApiError
import status.LoadStatus

class SetErrorState(val error: ApiError?) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState): LeaderboardState =
        state.withSendStatus(LoadStatus.FAILED).apply { withError(this@SetErrorState.error) }
}
