/*
 * Starts a challenge from this session to the given friends through the trivia API. A failure
 * posts SendChallengesError to uiState. A success posts nothing and only asserts that the response
 * is non-null.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.InitiateChallenge
import consent.TriviaApi
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.InitiateChallengeRequest
import org.openapitools.client.model.User
import java.util.UUID

suspend fun sendChallengesToFriends(
    viewModel: QuizGameViewModel,
    token: String?,
    ourSessionUuid: UUID,
    recipients: List<User>,
    scope: CoroutineScope
) {
    val (response, error) = TriviaApi.TriviaApiUtils.callApiWithDefaults(
        viewModel.quizRepository,
        token,
        "respondChall",
        InitiateChallenge(
            InitiateChallengeRequest().apply {
                this.sessionUuid = ourSessionUuid
                // Only each user's uuid is sent; an empty recipients list maps to an empty list.
                this.recipients = recipients.map { it.uuid }
            }
        )
    )
    if (error != null) {
        viewModel.uiState.postState(scope, SendChallengesError(error))
    } else {
        response!!
    }
}
