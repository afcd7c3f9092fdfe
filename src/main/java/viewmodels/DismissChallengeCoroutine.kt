/*
 * Sends a dismissal for one challenge through the trivia API with the account's login token, then
 * posts the outcome to the view model's UI state. Loading is switched off on both outcomes; on
 * failure the given challenge is put back in the list and the error is attached.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.DismissChallenge
import consent.TriviaApi
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.Challenge
import java.util.UUID

class DismissChallengeCoroutine(private val viewModel: QuizSelectionViewModel, private val challengeUuid: UUID, private val challenge: Challenge?, private val index: Int?) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        val token = viewModel.accountRepository.getLoginToken()?.token
        val (result, error) = TriviaApi.TriviaApiUtils.callApiWithDefaults(viewModel.quizRepository, token, "challenges", DismissChallenge(challengeUuid))
        error?.apply {
            postState(viewModel.uiState, scope) {
                it.withLoading(false).apply {
                    // Put the dismissed challenge back at its former position
                    challenge?.let { restored ->
                        val i: Int = index!!
                        challenges =
                            challenges?.toMutableList()
                                ?.also {
                                    // When a challenge is given, index must not be null, or the !!
                                    // above throws. An index past the end appends instead: index 3
                                    // with two challenges left puts the challenge last. A null
                                    // challenges list stays null.
                                    if(i < it.size) it.add(i, restored) else it.add(restored)
                                }
                    }
                }
                    .apply { withError(error) }
            }
        } ?: run {
            result!!
            postState(viewModel.uiState, scope) {
                it.withLoading(false).apply {
                }
            }
        }
    }
}
