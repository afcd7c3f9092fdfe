/*
 * Item-usage columns embedded into each ProgressAnswer row; type and time are nullable.
 */
package quiz.progress

data class ProgressAnswerItemUsage(
    @JvmField
    val itemWasUsed: Boolean,
    @JvmField
    val itemType: String?,
    @JvmField
    val timeUsed: String?
)
