/*
 * Holds a quiz progress record and inserts it through the quiz progress DAO when invoked.
 */
package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.QuizProgress

class InsertQuizProgress(private val progress: QuizProgress):
    (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        dao.insertProgress(progress)
    }
}
