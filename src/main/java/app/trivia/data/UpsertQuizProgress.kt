/*
 * Writes existing quiz progress back through the DAO's update; a null progress does nothing, and
 * no insert ever happens.
 */
package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.QuizProgressWithRelations

class UpsertQuizProgress(
    private val progress: QuizProgressWithRelations?
) : (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        progress?.let {
            dao.updateProgress(progress.quizProgress)
        } ?: return
    }
}
