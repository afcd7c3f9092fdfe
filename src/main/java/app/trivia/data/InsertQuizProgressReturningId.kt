package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress.QuizProgress

/**
 * Inserts one progress entry through the dao and returns its row id.
 */
class InsertQuizProgressReturningId(val entry: QuizProgress) : (QuizProgressDao) -> Any? {
    /**
     * The return is typed Any?, so callers cast the row id themselves.
     */
    override fun invoke(dao: QuizProgressDao) = dao.insertProgress(entry)
}
