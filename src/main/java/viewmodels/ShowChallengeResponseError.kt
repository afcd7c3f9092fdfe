package viewmodels

import app.state.SubmissionState
import consent.ApiError as ApiError2

/**
 * Copies the submission state and records the challenge-response error.
 */
class ShowChallengeResponseError(private val error: ApiError2) : (SubmissionState) -> SubmissionState {
    override fun invoke(state: SubmissionState): SubmissionState = SubmissionState(state).also { it.withError(error) }
}
