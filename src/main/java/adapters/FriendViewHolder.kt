package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.quiz.ui2.ClickActionHandler
import app.ui.adapters.FriendsAdapter
import java.lang.ref.WeakReference
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import views.UserRowView

/** A friend in the friends list; a tap opens their profile, a swipe offers to remove them. */
class FriendViewHolder(parent: ViewGroup, viewModel: FriendsViewModel) :
    RecyclerView.ViewHolder(UserRowView(parent.context)), FriendsAdapter.Bindable {
    @JvmField val viewModelRef = WeakReference(viewModel)

    override fun bind(item: Any) {
        // The item must be a User; anything else throws ClassCastException.
        val user = item as User
        val view = itemView as UserRowView
        view.showUser(user, view.pointsOf(user), null)
        // Without a uuid, no click listener is set on this bind.
        user.uuid?.let { view.setOnClickListener(ClickActionHandler(this, it)) }
    }
}
