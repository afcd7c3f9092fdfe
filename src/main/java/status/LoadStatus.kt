package status

/** Where a request to the server stands. */
enum class LoadStatus {
    /**
     * NOT_SENT comes before any request; SENDING lasts until SENT or FAILED.
     */
    NOT_SENT, SENDING, SENT, FAILED
}
