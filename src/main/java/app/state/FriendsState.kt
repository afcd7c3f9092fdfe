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
    var targetUser // The user a current user is interacting with
            : User? = null
    @JvmField
    var blocked // Whether current user is blocked
            = false
    @JvmField
    var friends: @JvmSuppressWildcards List<User?>? = null
    @JvmField
    var requests: @JvmSuppressWildcards List<User?>? = null
    @JvmField
    var requestIds // The ids for pending requests
            : MutableList<UUID?>
    @JvmField
    var refreshing // If we need to fetch the latest updates
            = false
    @JvmField
    var error: ApiError? = null
    var currentUser: User? = null
    @JvmField
    var groupedFriends: Pair<String, List<User>>?

    /** Default constructor */
    constructor() {
        requestIds = ArrayList()
        groupedFriends = null
    }

    /** Constructor that preserves the previous state  */
    constructor(state: FriendsState) {
        friends = state.friends
        requests = state.requests
        refreshing = state.refreshing
        requestIds = state.requestIds
        groupedFriends = state.groupedFriends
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
     * The new state shares requestIds and groupedFriends with the old one, since only references
     * are copied.
     */
    fun withUsers(users: List<User?>?): FriendsState {
        val state = FriendsState(this)
        state.friends = users
        return state
    }

    /** A copy as the copy constructor makes it, with the given fields set. */
    fun copy(
        blocked: Boolean = false,
        targetUser: User? = null,
        requests: List<User?>? = this.requests
    ): FriendsState = FriendsState(this).also {
        it.blocked = blocked
        it.targetUser = targetUser
        it.requests = requests
    }

    fun withRefreshing(refreshing: Boolean): FriendsState {
        val state = FriendsState(this)
        state.refreshing = refreshing
        return state
    }
}
