package consent

/**
 * A view model that follows the network: the activity's connectivity receiver sets [loggedIn]
 * (true while the server can be reached) and calls [refresh] when the network comes back.
 */
interface FriendsCallbacks {
    var loggedIn: Boolean?

    fun refresh() {}

    fun retry() {}

    fun setRefreshing(refreshing: Boolean) {}

    fun setOffline(offline: Boolean) {}
}
