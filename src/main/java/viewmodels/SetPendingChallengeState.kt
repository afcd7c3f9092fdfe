/*
 * Reducer that clears categories and quiz details, marks the quiz finished and stores the given
 * UUID as challengeToOpen.
 */
package viewmodels

import app.state.QuizState
import java.util.UUID

class SetPendingChallengeState(private val challengeUuid: UUID) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        return state.withCategories(null).withQuizDetails(null).also {
            it.finished = true
            it.challengeToOpen = challengeUuid
        }
    }
}
