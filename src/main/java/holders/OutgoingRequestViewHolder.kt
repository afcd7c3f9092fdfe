/*
 * Binds a search result this user has already asked to be friends with: the row shows the user
 * with the request-sent caption, and a tap opens the profile.
 */
package holders

import android.view.ViewGroup
import app.quiz.ui2.ClickActionHandler
import app.ui.adapters.UserSearchAdapter
import com.mitenia.triviaquiz_ao.R
import java.util.UUID
import org.openapitools.client.model.User
import views.UserRowView

/** A search result this user has sent a friend request to. */
class OutgoingRequestViewHolder(parent: ViewGroup) : UserSearchAdapter.UserViewHolder(UserRowView(parent.context)) {
    override fun bind(user: User, profileCallback: (UUID) -> Unit) {
        (itemView as UserRowView).showUser(user, itemView.resources.getString(R.string.friend_request_sent), null)
        // A user without a uuid has nothing to open, so no click handler is set.
        user.uuid?.let { itemView.setOnClickListener(ClickActionHandler(profileCallback, it)) }
    }
}
