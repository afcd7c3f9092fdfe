package app.state

import consent.ApiError
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.User
import status.LoadStatus

class LeaderboardState {
    // Main leaderboard data
    @JvmField
    var leaderboard: Leaderboard? = null
    @JvmField
    var fetchedAt: Long = 0

    @JvmField
    var previousLeaderboard: Leaderboard? = null
    @JvmField
    var lastUpdated: Long = 0

    @JvmField
    var user: User? = null

    // Loading and error state management
    @JvmField
    var sendStatus = LoadStatus.NOT_SENT
    @JvmField
    var error: ApiError? = null

    constructor()

    /** Constructor that preserves the previous state  */
    constructor(state: LeaderboardState) {
        leaderboard = state.leaderboard
        fetchedAt = state.fetchedAt
        previousLeaderboard = state.previousLeaderboard
        lastUpdated = state.lastUpdated
        sendStatus = state.sendStatus
    }

    /**
     * Mutates in place and returns the same instance.
     */
    fun withUser(user: User): LeaderboardState {
        this.user = user
        return this
    }

    fun withError(error: ApiError?): LeaderboardState {
        this.error = error
        return this
    }

    /** A copy as the copy constructor makes it, with the given fields set. */
    fun copy(
        leaderboard: Leaderboard? = this.leaderboard,
        fetchedAt: Long = this.fetchedAt,
        previousLeaderboard: Leaderboard? = this.previousLeaderboard,
        lastUpdated: Long = this.lastUpdated
    ): LeaderboardState = LeaderboardState(this).also {
        it.leaderboard = leaderboard
        it.fetchedAt = fetchedAt
        it.previousLeaderboard = previousLeaderboard
        it.lastUpdated = lastUpdated
    }

    /**
     * Copy-based; error and user set on the receiver are lost in the result.
     */
    fun withSendStatus(status: LoadStatus): LeaderboardState {
        val state = LeaderboardState(this)
        state.sendStatus = status
        return state
    }
}
