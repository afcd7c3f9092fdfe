package viewmodels

import app.state.SubmissionState
import org.openapitools.client.model.Score

internal class SetScoreStateAction(private val score: Score?) :
    (SubmissionState) -> SubmissionState {
    /**
     * A null score sets attempts to null instead of keeping the previous value.
     */
    override fun invoke(state: SubmissionState): SubmissionState {
        val attempts = score?.score
        val newState = SubmissionState(state)
        newState.attempts = attempts
        return newState
    }
}
