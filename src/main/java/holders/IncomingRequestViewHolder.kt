/*
 * Binds a search result whose request waits for this user into a pending-friend row. The row holds
 * the view model through a WeakReference, so it does not keep the view model alive, and a tap
 * opens the user's profile.
 */
package holders

import android.view.ViewGroup
import app.quiz.ui2.ClickActionHandler
import app.ui.adapters.UserSearchAdapter
import java.lang.ref.WeakReference
import java.util.UUID
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import views.PendingFriendView

/** A search result whose friend request waits for this user: it can be accepted. */
class IncomingRequestViewHolder(parent: ViewGroup, viewModel: FriendsViewModel) :
    UserSearchAdapter.UserViewHolder(PendingFriendView(parent.context).apply { viewModelRef = WeakReference(viewModel) }) {
    override fun bind(user: User, profileCallback: (UUID) -> Unit) {
        (itemView as PendingFriendView).bind(user)
        // Without a uuid there is no profile to open, so no click handler is set.
        user.uuid?.let { itemView.setOnClickListener(ClickActionHandler(profileCallback, it)) }
    }
}
