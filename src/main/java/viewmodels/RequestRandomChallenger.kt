/*
 * Asks the trivia API for a random challenger for the given quiz and posts a QuizState reducer to
 * uiState. Either outcome clears awaitingRandomChallenger: RequestRandomChallengerError records
 * the error, and RequestRandomChallengerSuccess stores the challenge, which must be non-null when
 * no error came back.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.RandomChallengeFetcher
import consent.TriviaApi
import kotlinx.coroutines.CoroutineScope
import java.util.UUID

suspend fun requestRandomChallenger(
    viewModel: QuizSelectionViewModel,
    token: String,
    quizUuid: UUID,
    scope: CoroutineScope
) {
    val (challenge, error) = TriviaApi.TriviaApiUtils.callApiWithDefaults(
        viewModel.quizRepository,
        token,
        "randomChllgr",
        RandomChallengeFetcher(quizUuid)
    )
    if (error != null) {
        viewModel.uiState.postState(scope, RequestRandomChallengerError(error))
    } else {
        viewModel.uiState.postState(
            scope,
            RequestRandomChallengerSuccess(challenge!!)
        )
    }
}
