package viewmodels

import app.state.SubmissionState
import org.openapitools.client.model.Score

internal class SetScoreStateAction(private val score: Score?) :
    (SubmissionState) -> SubmissionState {
    /**
     * A null score sets the score to null instead of keeping the previous value.
     */
    override fun invoke(state: SubmissionState): SubmissionState {
        val newScore = score?.score
        val newState = SubmissionState(state)
        newState.score = newScore
        return newState
    }
}
