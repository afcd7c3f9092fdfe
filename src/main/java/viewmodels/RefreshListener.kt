package viewmodels

/**
 * Callback for a screen that can be asked to reload its data.
 */
interface RefreshListener {
    fun onRefresh()
}
