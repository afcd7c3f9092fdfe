/*
 * Binds a friend-request row. The view gets its own view model reference when it is built. bind
 * fills the view from the sender and, when the sender has a uuid, attaches a click handler to the
 * picture.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.quiz.ui2.ClickActionHandler
import app.ui.adapters.FriendsAdapter
import java.lang.ref.WeakReference
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import views.FriendRequestView

/** A friend request in the friends list; its picture opens the sender's profile. */
class RequestViewHolder(parent: ViewGroup, viewModel: FriendsViewModel) :
    RecyclerView.ViewHolder(FriendRequestView(parent.context).apply { viewModelRef = WeakReference(viewModel) }),
    FriendsAdapter.Bindable {
    // A second weak reference, separate from the one handed to the view.
    @JvmField val viewModelRef = WeakReference(viewModel)

    override fun bind(item: Any) {
        val user = item as User
        val view = itemView as FriendRequestView
        view.bind(user)
        user.uuid?.let { view.profileImage.setOnClickListener(ClickActionHandler(this, it)) }
    }
}
