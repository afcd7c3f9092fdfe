/*
 * Sends a challenge response to the trivia API that pairs the challenge UUID with this session's
 * UUID. On error it posts ShowChallengeResponseError to uiState. On success no state is posted,
 * and a null response throws at the non-null assertion.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.RespondChallenge
import consent.TriviaApi
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.RespondChallengeRequest
import java.util.UUID

suspend fun sendChallengeResponse(
    viewModel: QuizGameViewModel,
    token: String?,
    challengeUuid: UUID,
    sessionUuid: UUID,
    scope: CoroutineScope
) {
    val (response, error) = TriviaApi.TriviaApiUtils.callApiWithDefaults(
        viewModel.quizRepository,
        token,
        "respondChall",
        RespondChallenge(
            RespondChallengeRequest().apply {
                this.challengeUuid = challengeUuid
                this.sessionUuid = sessionUuid
            }
        )
    )
    if (error != null) {
        viewModel.uiState.postState(scope, ShowChallengeResponseError(error))
    } else {
        response!!
    }
}
