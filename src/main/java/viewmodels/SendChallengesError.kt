/*
 * Reducer posted by sendChallengesToFriends on failure; it builds a new SubmissionState from the
 * given one and records the error.
 */
package viewmodels

import app.state.SubmissionState
import consent.ApiError

class SendChallengesError(private val error: ApiError) : (SubmissionState) -> SubmissionState {
    override fun invoke(state: SubmissionState): SubmissionState = SubmissionState(state).also { it.withError(error) }
}
