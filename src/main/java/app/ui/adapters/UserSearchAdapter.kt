/*
 * Lists user search results, with the row type chosen by friend status. Every holder is treated as
 * a UserViewHolder and bound with a callback that passes a user's UUID to the view model's
 * selectUser. Strangers and incoming requests also get the view model when their holders are
 * created.
 */
package app.ui.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import holders.FriendResultViewHolder
import holders.IncomingRequestViewHolder
import holders.OutgoingRequestViewHolder
import holders.StrangerViewHolder
import java.util.UUID
import org.openapitools.client.model.FriendRequestStatus
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel

class UserSearchAdapter(private val viewModel: FriendsViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField val users: ArrayList<User> = ArrayList()

    override fun getItemCount(): Int = users.size

    override fun getItemViewType(position: Int): Int {
        val user = users[position]
        // Types: 0 for no status or a rejected request, 1 for an open incoming request, 2 for an
        // open request this user sent, 3 for a friend. An amISender of null counts as incoming.
        return when (user.friendStatus) {
            FriendRequestStatus.OPEN -> if (user.amISender == true) 2 else 1 // Differentiate between out-going and in-coming requests
            FriendRequestStatus.ACCEPTED -> 3
            FriendRequestStatus.REJECTED, null -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as UserViewHolder).bind(users[position]) { uuid -> viewModel.selectUser(uuid) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            0 -> StrangerViewHolder(parent, viewModel)
            1 -> IncomingRequestViewHolder(parent, viewModel)
            2 -> OutgoingRequestViewHolder(parent)
            3 -> FriendResultViewHolder(parent)
            else -> throw RuntimeException("Bad viewType: $viewType")
        }

    /**
     * onBindViewHolder casts every holder to this type, so each type created in onCreateViewHolder
     * must extend it.
     */
    abstract class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(user: User, profileCallback: (UUID) -> Unit)
    }
}
