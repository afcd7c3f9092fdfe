/*
 * Marks the quiz as started and drops every challenge whose uuid matches the given one; a null
 * challenge list stays null.
 */
package viewmodels

import app.state.QuizState
import java.util.UUID

class RemoveChallengeState(val challengeUuid: UUID) : (QuizState) -> QuizState {
    override fun invoke(state: QuizState): QuizState {
        val started = state.withHasStarted(true)
        started.challenges = started.challenges?.filter { it.uuid != challengeUuid }
        return started
    }
}
