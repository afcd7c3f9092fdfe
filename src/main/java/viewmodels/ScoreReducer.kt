package viewmodels

import app.state.QuizState
import org.openapitools.client.model.Score

class ScoreReducer(private val score: Score?) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        return state.copy().apply {
            // A null score, or a score without a value, clears count to null.
            count = score?.score
        }
    }
}
