/*
 * Saves one answer to local quiz progress, found by quiz UUID and the optional challenge payload.
 * If a progress row exists, the answer joins it, and any stored answer whose answerUuid matches
 * currentUuid is deleted first so the new one replaces it. Otherwise a new progress row is
 * inserted, with the payload serialized to JSON or left null. The answer is then inserted, after
 * currentUuid is reset.
 */
package viewmodels

import app.quiz.cache.QuizPayload
import app.trivia.data.DeleteProgressAnswer
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz
import quiz.progress.ProgressAnswer
import quiz.progress.QuizProgress

fun QuizGameViewModel.saveUserAnswer(
    currentQuiz: Quiz,
    challengeData: QuizPayload?,
    answer: ProgressAnswer
) {
    val quizUuid = currentQuiz.details.uuid
    val progressWithAnswers =
        quizRepository.findProgress(quizUuid, challengeData)
    if (progressWithAnswers != null) {
        answer.progressId = progressWithAnswers.quizProgress.quizId
        val answerToDelete =
            progressWithAnswers.answers.find { it.answerUuid == currentUuid.toString() }
        if (answerToDelete != null) {
            quizRepository.withDatabase(quizRepository.database, DeleteProgressAnswer(answerToDelete))
        }
    } else {
        val serializedChallengeData: String? = if (challengeData == null) {
            null
        } else {
            JSON().gson.toJson(challengeData)
        }
        // The id returned by insertProgress, not the 0 given here, becomes the answer's
        // progressId.
        val quizProgress = QuizProgress(
            quizId = 0,
            sessionUuid = null,
            quizUuid = quizUuid.toString(),
            hasWatchedRetryAd = false,
            challengeDataJson = serializedChallengeData,
            answersSubmitted = 0
        )
        val id = quizRepository.insertProgress(quizProgress)
        answer.progressId = id
    }
    currentUuid = null
    quizRepository.insertAnswer(answer)
}
