package app.trivia.data

import quiz.progress.QuizProgressDao

/**
 * Clears all progress, then all answers.
 */
object QuizProgressClearer : (QuizProgressDao) -> Unit {
    override fun invoke(dao: QuizProgressDao) {
        dao.deleteAllProgress()
        dao.deleteAllAnswers()
    }
}
