package viewmodels

import app.state.QuizState

/**
 * Reducer that stores the quiz id as the subtitle.
 */
class SetQuizIdLambda(private val quizId: String) : (QuizState) -> QuizState {
    override fun invoke(it: QuizState) = it.withSubtitle(quizId)
}
