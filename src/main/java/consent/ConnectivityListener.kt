package consent

/**
 * A view model that follows the network: the activity's connectivity receiver sets [setLoggedIn]
 * (true while the server can be reached) and calls [refresh] when the network comes back.
 */
interface ConnectivityListener {
    fun getLoggedIn(): Boolean?

    fun setLoggedIn(loggedIn: Boolean?)

    /**
     * These do nothing by default, so a view model overrides only the calls it needs.
     */
    fun refresh() {}

    fun retry() {}

    fun setRefreshing(refreshing: Boolean) {}

    fun setOffline(offline: Boolean) {}
}
