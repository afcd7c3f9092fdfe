package viewmodels

import app.state.FriendsState
import java.util.UUID

class AddRecipientReducer(private val recipientUuid: UUID): Function1<FriendsState, FriendsState> {
    override fun invoke(p1: FriendsState): FriendsState {
        // The recipient is tracked as pending while the challenge request runs.
        return p1.withRefreshing(true).apply {
            this.requestIds.add(recipientUuid)
        }
    }
}
