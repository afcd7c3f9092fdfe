package app.trivia.data

import quiz.progress.QuizProgressDao

/**
 * Clears all progress, then closes the dao, so the dao must not be used again.
 */
object QuizProgressClearer : (QuizProgressDao) -> Unit {
    override fun invoke(p1: QuizProgressDao) {
        p1.clearAll()
        p1.close()
    }
}
