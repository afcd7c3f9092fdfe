package consent

/**
 * Receives integer status changes through onStatusChanged.
 */
interface StatusCallback {
    fun onStatusChanged(status: Int)
}
