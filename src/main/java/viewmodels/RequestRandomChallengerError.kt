package viewmodels

import app.state.QuizState
import consent.ApiError

/**
 * Sets awaitingRandomChallenger to false and records the error on the result.
 */
class RequestRandomChallengerError(private val error: ApiError) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState = state.withAwaitingRandomChallenger(false).also { it.withError(error) }
}
