package app.trivia.data

import quiz.progress.QuizProgressDao
import quiz.progress2.QuizProgress

/**
 * Runs a query on the dao for one progress entry.
 */
class QuizProgressQuery(val entry: QuizProgress) : (QuizProgressDao) -> Any? {
    override fun invoke(p1: QuizProgressDao) = p1.query(entry)
}
