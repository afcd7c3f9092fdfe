package app.trivia.data

import kotlin.jvm.functions.Function1
import quiz.progress.QuizProgressDao
import quiz.progress2.ProgressAnswer

/**
 * Deletes one answer entry, not a whole quiz progress row, via the supplied dao.
 */
class DeleteQuizProgress2(private val progressEntry: ProgressAnswer) : Function1<QuizProgressDao, Unit> {
    override fun invoke(dao: QuizProgressDao) {
        dao.delete(progressEntry)
    }
}
