/*
 * Binds a search result who is not yet a friend into an add-friend row. The row holds the view
 * model through a WeakReference, so it does not keep it alive, and a tap opens the profile.
 */
package holders

import android.view.ViewGroup
import app.quiz.ui2.ClickActionHandler
import app.ui.adapters.UserSearchAdapter
import java.lang.ref.WeakReference
import java.util.UUID
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import views.AddFriendView

/** A search result who is no friend yet: a request can be sent. */
class StrangerViewHolder(parent: ViewGroup, viewModel: FriendsViewModel) :
    UserSearchAdapter.UserViewHolder(AddFriendView(parent.context).apply { viewModelRef = WeakReference(viewModel) }) {
    override fun bind(user: User, profileCallback: (UUID) -> Unit) {
        (itemView as AddFriendView).bind(user)
        // A user without a uuid has no profile to open, so no handler is set.
        user.uuid?.let { itemView.setOnClickListener(ClickActionHandler(profileCallback, it)) }
    }
}
