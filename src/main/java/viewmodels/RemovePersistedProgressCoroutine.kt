/*
 * Finds the stored progress for the quiz's UUID and payload and deletes it through the
 * repository's database with DeleteQuizProgress.
 */
package viewmodels

import app.quiz.cache.QuizPayload
import app.trivia.data.DeleteQuizProgress
import org.openapitools.client.model.Quiz

internal fun removePersistedQuizProgress(viewModel: QuizGameViewModel, quiz: Quiz, quizAnswer: QuizPayload?) {
    val quizProgress = viewModel.quizRepository.findProgress(quiz.details.uuid, quizAnswer)
    viewModel.quizRepository.withDatabase(viewModel.quizRepository.database, DeleteQuizProgress(quizProgress))
}
