/*
 * Insert step that passes the whole stored list of ProgressAnswer rows to the dao in a single
 * insertAnswers call.
 */
package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.ProgressAnswer

class QuizProgressSaver(val progressList: List<ProgressAnswer>) : (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        dao.insertAnswers(progressList)
    }
}
