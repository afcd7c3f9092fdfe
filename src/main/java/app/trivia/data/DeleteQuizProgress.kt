package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.QuizProgressWithRelations

/**
 * Deletes a whole progress row; the foreign key takes its answers with it.
 */
class DeleteQuizProgress(
    private val progress: QuizProgressWithRelations?
) : (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        // A null progress is a no-op, so there is no row to delete.
        progress?.let {
            // Only the quizProgress row is passed. The answers held in the relations object are
            // not touched here.
            dao.deleteProgress(progress.quizProgress)
        }
    }
}
