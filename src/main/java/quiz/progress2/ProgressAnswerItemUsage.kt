package quiz.progress2

/**
 * When itemWasUsed is false, itemType and timeUsed may be null.
 */
data class ProgressAnswerItemUsage(
    val itemWasUsed: Boolean,
    val itemType: String?,
    val timeUsed: String?
)
