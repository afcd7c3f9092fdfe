package app.quiz.cache

import org.openapitools.client.model.Challenge
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import java.io.Serializable

/**
 * Models the data needed to prepare and switch to one of quiz screens.
 *
 * The properties below are null if they are not supplied to the constructor.
 * Note: This edges into bad design because not all legal combinations are
 * supported by this type.
 */
open class QuizPayload(val users : List<User>? = null,
                                val request : SubmitQuizAnswersRequest? = null,
                                val challenge : Challenge? = null,
                                val score: Int? = null) : Serializable {
    /**
     * Return an actual payload of the right type for a cast to work. Usage:
     *  (<subtype> of interest).specialize()
     */
    fun specialize() : QuizPayload {
        // Read into a local so the smart cast holds across the branches.
        val userList = users
        return when {
            // Only the first user is kept for challenge and user submissions.
            userList != null && request != null && challenge != null ->
                ChallengeSubmitRequest(
                    userList[0],
                    challenge, request)
            userList != null && request == null && challenge == null ->
                UsersPayload(userList)
            // Reached when users is set, challenge is null and request is set only in the final
            // branch; any other mix throws.
            userList == null || request == null || challenge != null ->
                    throw RuntimeException("Not a valid property combination")
            else -> UserSubmitRequest(userList[0], request, score)
        }
    }
}
