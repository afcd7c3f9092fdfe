package viewmodels

/**
 * Told when the user accepts the review prompt.
 */
interface ReviewPromptListener {
    /**
     * Declining the prompt is not reported through this interface.
     */
    fun onReviewAccepted()
}
