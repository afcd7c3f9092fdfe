package quiz.progress2

/**
 * One recorded answer within a quiz progress; progressId links it to its QuizProgress.
 */
data class ProgressAnswer(
    val id: Long,
    var progressId: Long,
    val answerUuid: String,
    val timeRemaining: Int,
    val questionShownTime: String,
    val questionAnsweredTime: String,
    val itemUsage: ProgressAnswerItemUsage
)
