/*
 * Holds a quiz progress record and applies it as an update through the quiz progress DAO when
 * invoked.
 */
package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.QuizProgress

class UpdateQuizProgress(private val progress: QuizProgress):
    (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        dao.updateProgress(progress)
    }
}
