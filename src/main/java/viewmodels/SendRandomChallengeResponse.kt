package viewmodels

import app.quiz.ui.postState
import app.trivia.data.RespondRandomChallenge
import consent.TriviaApi
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RandomChallengeRequest
import java.util.UUID

/**
 * Answers a random challenge with the session just submitted; as with sendChallengeResponse, only
 * a failure changes the UI state.
 */
suspend fun sendRandomChallengeResponse(
    viewModel: QuizGameViewModel,
    token: String?,
    sessionUuid: UUID,
    challengerSessionUuid: UUID,
    scope: CoroutineScope
) {
    // The response body is dropped; only an error changes anything.
    val (_, error) = TriviaApi.TriviaApiUtils.callApiWithDefaults(
        viewModel.quizRepository,
        token,
        "respondRandom",
        RespondRandomChallenge(
            RandomChallengeRequest().apply {
                // The qualified this is needed: inside apply, the bare names resolve to the
                // parameters, which cannot be assigned.
                this.sessionUuid = sessionUuid
                this.challengerSessionUuid = challengerSessionUuid
            }
        )
    )
    // Success posts nothing to uiState.
    if (error != null) {
        viewModel.uiState.postState(scope, ShowChallengeResponseError(error))
    }
}
