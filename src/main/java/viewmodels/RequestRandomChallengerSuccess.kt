package viewmodels

import app.state.QuizState
import org.openapitools.client.model.RandomChallengeResponse

/**
 * Sets hasEnded to false and stores the fetched random challenge.
 */
class RequestRandomChallengerSuccess(private val challenge: RandomChallengeResponse) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState = state.withHasEnded(false).also { it.randomChallenge = challenge }
}
