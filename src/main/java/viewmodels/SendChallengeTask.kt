/*
 * Sends a challenge for a session to a friend through the view model's friendsApi and posts the
 * outcome to its friends state. Both outcomes stop refreshing, and only a failure stores an error.
 */
package viewmodels

import app.quiz.ui.postState
import app.trivia.data.CreateChallenge
import consent.TriviaApi.TriviaApiUtils
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.InitiateChallengeRequest
import java.util.UUID

class SendChallengeTask(
    private val viewModel: FriendsViewModel,
    private val token: String?,
    private val sessionUuid: UUID,
    private val friendUuid: UUID,
) {
    /**
     * Suspends on the API call; coroutineScope is used only to post the state updates.
     */
    suspend fun send(coroutineScope: CoroutineScope) {
        val result = TriviaApiUtils.callApiWithDefaults(viewModel.friendsApi,
            token,
            "sendChallenge",
            CreateChallenge(
            InitiateChallengeRequest().apply {
                // The labels are needed because inside apply the bare names resolve to the
                // request's own fields.
                sessionUuid = this@SendChallengeTask.sessionUuid
                friendUuid = this@SendChallengeTask.friendUuid
            }
        ))

        if (result.second != null) {
            postState(viewModel.state, coroutineScope) {
                it.withRefreshing(false).apply {
                    withError(result.second)
                    // The challenge failed, so the friend is no longer a pending recipient
                    highlighted.remove(this@SendChallengeTask.friendUuid)
                }
            }
            return
        }
        // Only checks that a response exists; nothing from it is used.
        result.first!!
        // On success refreshing stops, but the friend remains in highlighted.
        postState(state = viewModel.state, coroutineScope = coroutineScope) {
            it.withRefreshing(false)
        }
    }

}
