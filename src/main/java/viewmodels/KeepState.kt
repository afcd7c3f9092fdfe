/*
 * A reducer that returns the given leaderboard state, the same instance, unchanged.
 */
package viewmodels

import app.state.LeaderboardState

object KeepState : (LeaderboardState) -> LeaderboardState {
    override fun invoke(state: LeaderboardState): LeaderboardState {
        return state
    }
}
