/*
 * Holds one progress answer and removes it through the quiz progress DAO when invoked.
 */
package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.ProgressAnswer

class DeleteProgressAnswer(private val progressEntry: ProgressAnswer) : (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        dao.deleteAnswer(progressEntry)
    }
}
