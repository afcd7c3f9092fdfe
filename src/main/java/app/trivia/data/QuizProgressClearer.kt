package app.trivia.data

import quiz.progress.QuizProgressDao

/**
 * Clears all progress, then all answers.
 */
object QuizProgressClearer : (QuizProgressDao) -> Unit {
    override fun invoke(p1: QuizProgressDao) {
        p1.deleteAllProgress()
        p1.deleteAllAnswers()
    }
}
