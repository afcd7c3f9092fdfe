/*
 * Adds the recipient's uuid to highlighted on the state returned by withRefreshing(true).
 */
package viewmodels

import app.state.FriendsState
import java.util.UUID

class AddRecipientReducer(private val recipientUuid: UUID): Function1<FriendsState, FriendsState> {
    override fun invoke(state: FriendsState): FriendsState {
        return state.withRefreshing(true).apply {
            this.highlighted.add(recipientUuid)
        }
    }
}
