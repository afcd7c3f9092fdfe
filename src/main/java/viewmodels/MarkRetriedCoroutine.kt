/*
 * Looks up the stored progress for a quiz UUID and payload, then saves it back through the
 * repository's database with a SaveQuizProgress operation.
 */
package viewmodels

import app.quiz.cache.QuizPayload
import app.trivia.data.SaveQuizProgress
import java.util.UUID

internal fun markQuizHasRetriedQuestion(viewModel: QuizGameViewModel, quizUuid: UUID, quizAnswer: QuizPayload?) {
    val quizProgress = viewModel.quizRepository.findProgress(quizUuid, quizAnswer)
    viewModel.quizRepository.withDatabase(viewModel.quizRepository.database,
        SaveQuizProgress(quizProgress, quizUuid, quizAnswer))
}
