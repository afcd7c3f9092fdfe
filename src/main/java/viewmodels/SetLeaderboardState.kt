/*
 * Stores the fetched global leaderboard, which may be null, stamps fetchedAt with the current time
 * in milliseconds, and marks the load SENT.
 */
package viewmodels

import app.state.LeaderboardState
import org.openapitools.client.model.Leaderboard
import status.LoadStatus

class SetLeaderboardState(val leaderboard: Leaderboard?) : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState) =
        state.copy(globalLeaderboard = leaderboard, fetchedAt = System.currentTimeMillis())
            .withSendStatus(LoadStatus.SENT)
}
