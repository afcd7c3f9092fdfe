package viewmodels

import app.state.QuizState
import org.openapitools.client.model.RandomChallengeResponse

/**
 * Sets awaitingRandomChallenger to false and stores the fetched random challenge.
 */
class RequestRandomChallengerSuccess(private val challenge: RandomChallengeResponse) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState = state.withAwaitingRandomChallenger(false).also { it.randomChallenge = challenge }
}
