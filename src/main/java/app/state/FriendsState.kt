package app.state

import consent.ApiError
import org.openapitools.client.model.User
import java.util.UUID

/** Model to store friends state  */
class FriendsState {
    @JvmField
    var selectedUser // Used to display a profile on click
            : User? = null
    @JvmField
    var updatedUser // The user whose friend status is now updated
            : User? = null
    @JvmField
    var needsRefresh // Whether the list is stale
            = false
    @JvmField
    var friends: @JvmSuppressWildcards List<User?>? = null
    @JvmField
    var requests: @JvmSuppressWildcards List<User?>? = null
    @JvmField
    var highlighted // The ids for challenged friends
            : MutableList<UUID?>
    @JvmField
    var refreshing // If we need to fetch the latest updates
            = false
    @JvmField
    var error: ApiError? = null
    var currentUser: User? = null
    @JvmField
    var searchResult: Pair<String, List<User>>?

    /** Default constructor */
    constructor() {
        highlighted = ArrayList()
        searchResult = null
    }

    /** Constructor that preserves the previous state  */
    constructor(state: FriendsState) {
        friends = state.friends
        requests = state.requests
        refreshing = state.refreshing
        highlighted = state.highlighted
        searchResult = state.searchResult
    }

    /**
     * Mutates and returns this instead of a copy, unlike the list and refreshing builders.
     */
    fun withSelectedUser(user: User): FriendsState {
        selectedUser = user
        return this
    }

    /**
     * Also mutates in place; a later copy drops this error.
     */
    fun withError(error: ApiError?): FriendsState {
        this.error = error
        return this
    }

    /**
     * The new state shares highlighted and searchResult with the old one, since only references
     * are copied.
     */
    fun withUsers(users: List<User?>?): FriendsState {
        val state = FriendsState(this)
        state.friends = users
        return state
    }

    /** A copy as the copy constructor makes it, with the given fields set. */
    fun copy(
        needsRefresh: Boolean = false,
        updatedUser: User? = null,
        requests: List<User?>? = this.requests
    ): FriendsState = FriendsState(this).also {
        it.needsRefresh = needsRefresh
        it.updatedUser = updatedUser
        it.requests = requests
    }

    fun withRefreshing(refreshing: Boolean): FriendsState {
        val state = FriendsState(this)
        state.refreshing = refreshing
        return state
    }
}
