/*
 * Holds the leaderboard screen state: global and friends leaderboards with their timestamps, a
 * selected user, a send status and an error. Derived states are built through the copy
 * constructor, which carries the leaderboards, timestamps and sendStatus but not selectedUser or
 * error.
 */
package app.state

import consent.ApiError
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.User
import status.LoadStatus

class LeaderboardState {
    // Main leaderboard data
    @JvmField
    var globalLeaderboard: Leaderboard? = null
    @JvmField
    var fetchedAt: Long = 0

    @JvmField
    var friendsLeaderboard: Leaderboard? = null
    @JvmField
    var lastUpdated: Long = 0

    @JvmField
    var selectedUser: User? = null

    // Loading and error state management
    @JvmField
    var sendStatus = LoadStatus.NOT_SENT
    @JvmField
    var error: ApiError? = null

    constructor()

    /** Constructor that preserves the previous state  */
    constructor(state: LeaderboardState) {
        globalLeaderboard = state.globalLeaderboard
        fetchedAt = state.fetchedAt
        friendsLeaderboard = state.friendsLeaderboard
        lastUpdated = state.lastUpdated
        sendStatus = state.sendStatus
    }

    /**
     * Changes this instance in place instead of copying it, so every holder of this reference sees
     * the new user.
     */
    fun withSelectedUser(user: User): LeaderboardState {
        this.selectedUser = user
        return this
    }

    fun withError(error: ApiError?): LeaderboardState {
        this.error = error
        return this
    }

    /** A copy as the copy constructor makes it, with the given fields set. */
    fun copy(
        globalLeaderboard: Leaderboard? = this.globalLeaderboard,
        fetchedAt: Long = this.fetchedAt,
        friendsLeaderboard: Leaderboard? = this.friendsLeaderboard,
        lastUpdated: Long = this.lastUpdated
    ): LeaderboardState = LeaderboardState(this).also {
        // Each argument defaults to the current value, so copy(fetchedAt = t) changes only that
        // timestamp while selectedUser and error come back null.
        it.globalLeaderboard = globalLeaderboard
        it.fetchedAt = fetchedAt
        it.friendsLeaderboard = friendsLeaderboard
        it.lastUpdated = lastUpdated
    }

    fun withSendStatus(status: LoadStatus): LeaderboardState {
        // Because this is a new state, an error set on the old one is gone here.
        val state = LeaderboardState(this)
        state.sendStatus = status
        return state
    }
}
