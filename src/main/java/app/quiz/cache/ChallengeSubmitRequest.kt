/*
 * Builds a quiz payload for a challenge submission from the sanitized user, the answer logs, the
 * challenge and its theirScore.
 */
package app.quiz.cache

import com.mitenia.triviaquiz.utils.UserUtils
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User

class ChallengeSubmitRequest(user: User, challenge: Challenge, logs: SubmitQuizAnswersRequest) :
    QuizPayload(UserUtils.sanitize(user), logs, challenge, challenge.theirScore)
