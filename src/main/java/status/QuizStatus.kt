package status

/**
 * How far the user got in a quiz; the quiz list's status panel reads these in this order.
 */
enum class QuizStatus {
    /**
     * Reordering changes the ordinals, and with them the panel's reading order.
     */
    NEVER_STARTED, COMPLETED, IN_PROGRESS_HAS_BEEN_COMPLETED, IN_PROGRESS_NEVER_COMPLETED
}
