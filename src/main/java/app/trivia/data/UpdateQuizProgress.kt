package app.trivia.data

import kotlin.jvm.functions.Function1
import quiz.progress.QuizProgressDao
import quiz.progress2.QuizProgress

/**
 * Wraps a progress row so the update runs against whichever dao is supplied.
 */
class UpdateQuizProgress(private val progress: QuizProgress):
    Function1<QuizProgressDao, Unit> {
    override fun invoke(dao: QuizProgressDao) {
        dao.update(progress)
    }
}
