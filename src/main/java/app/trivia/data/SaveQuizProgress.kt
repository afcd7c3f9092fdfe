/*
 * Marks a quiz's retry ad as watched. Existing progress is flagged and updated; otherwise a new
 * flagged row for the quiz is inserted.
 */
package app.trivia.data

import java.util.UUID
import org.openapitools.client.JSON
import quiz.progress.QuizProgressDao
import quiz.progress.QuizProgress
import quiz.progress.QuizProgressWithRelations
import app.quiz.cache.QuizPayload

class SaveQuizProgress(
    private val progress: QuizProgressWithRelations?,
    private val quizUuid: UUID,
    private val payload: QuizPayload?
) : (QuizProgressDao) -> Any? {
    override fun invoke(dao: QuizProgressDao): Any? {
        return progress?.let {
            val quizProgress = progress.quizProgress
            quizProgress.hasWatchedRetryAd = true
            dao.updateProgress(quizProgress)
            // Returning Unit keeps the let result non-null, so the insert branch runs only when
            // progress is null.
            Unit
        } ?: run {
            // A null payload stays null rather than being serialized.
            val payloadJson = payload?.let { JSON().gson.toJson(it) }
            // Id 0 lets the DAO assign a key; the payload is stored as JSON, or null when absent.
            QuizProgress(0L, quizUuid.toString(), null, false, 0, payloadJson).apply {
                hasWatchedRetryAd = true
            }.let {
                dao.insertProgress(it)
            }
        }
    }
}
