/*
 * Stores an answer under the quiz's progress record, creating that record first when none exists,
 * so both paths set the answer's progress id.
 */
package viewmodels

import app.quiz.cache.QuizPayload
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz
import quiz.progress.ProgressAnswer
import quiz.progress.QuizProgress

fun saveTemporaryIncorrectAnswer(viewModel: QuizGameViewModel, quiz: Quiz, quizAnswer: QuizPayload?, progressAnswer: ProgressAnswer) {
    val existingProgress = viewModel.quizRepository.findProgress(quiz.details.uuid, quizAnswer)?.quizProgress
    if (existingProgress != null) {
        progressAnswer.progressId = existingProgress.quizId
    } else {
        // The new record starts with no session, no ad watched and zero submissions, and the
        // payload, if any, is stored as Gson JSON.
        val newQuizProgress = QuizProgress(quizId = 0, quizUuid = quiz.details.uuid.toString(),
            sessionUuid = null, hasWatchedRetryAd = false, answersSubmitted = 0,
            challengeDataJson = quizAnswer?.let { JSON().gson.toJson(it) })
        // The id returned by insertProgress is used here, not the 0 passed in.
        progressAnswer.progressId = viewModel.quizRepository.insertProgress(newQuizProgress)
    }
    viewModel.quizRepository.insertAnswer(progressAnswer)
}
