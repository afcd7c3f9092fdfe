/*
 * Builds a quiz payload for a plain submission: the sanitized user, the logs, no challenge and the
 * given score.
 */
package app.quiz.cache

import com.mitenia.triviaquiz.utils.UserUtils
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User

class UserSubmitRequest(user: User, logs: SubmitQuizAnswersRequest, score: Int?) :
    QuizPayload(UserUtils.sanitize(user), logs, null, score)
