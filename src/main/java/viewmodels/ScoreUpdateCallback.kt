package viewmodels

import app.quiz.ui.applyToValue
import org.openapitools.client.model.Score

/**
 * Applies each score to uiState through SetScoreStateAction, so a null score clears the score.
 */
internal class ScoreUpdateCallback(private val viewModel: QuizGameViewModel) : (Score?) -> Unit {
    override fun invoke(score: Score?) {
        applyToValue(viewModel.uiState, SetScoreStateAction(score))
    }
}
