package quiz.progress2

/**
 * Pairs a progress record with its answers, which can be replaced.
 */
data class QuizProgressWithRelations(
    val quizProgress: QuizProgress,
    var answers: List<ProgressAnswer>
)
