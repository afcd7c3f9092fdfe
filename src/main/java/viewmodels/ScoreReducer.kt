package viewmodels

import app.state.QuizState
import org.openapitools.client.model.Score

class ScoreReducer(private val newScore: Score?) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        return state.copy().apply {
            // A null score, or a score without a value, clears score to null.
            score = newScore?.score
        }
    }
}
