package app.trivia.data

import kotlin.jvm.functions.Function1
import quiz.progress.QuizProgressDao
import quiz.progress2.QuizProgress

/**
 * Wraps a progress row so the insert runs against whichever dao is supplied.
 */
class InsertQuizProgress(private val progress: QuizProgress):
    Function1<QuizProgressDao, Unit> {
    override fun invoke(dao: QuizProgressDao) {
        dao.insert(progress)
    }
}
