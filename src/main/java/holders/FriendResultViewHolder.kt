/*
 * Binds a search result who is already a friend: the shared row view shows the user with the
 * friend caption in place of an action, and a tap opens that user's profile.
 */
package holders

import android.view.ViewGroup
import app.quiz.ui2.ClickActionHandler
import app.ui.adapters.UserSearchAdapter
import com.mitenia.triviaquiz_ao.R
import java.util.UUID
import org.openapitools.client.model.User
import views.UserRowView

/** A search result who is already a friend. */
class FriendResultViewHolder(parent: ViewGroup) : UserSearchAdapter.UserViewHolder(UserRowView(parent.context)) {
    override fun bind(user: User, profileCallback: (UUID) -> Unit) {
        (itemView as UserRowView).showUser(user, itemView.resources.getString(R.string.friend_is_friend), null)
        // A user without a uuid has no profile to open, so no click handler is set.
        user.uuid?.let { itemView.setOnClickListener(ClickActionHandler(profileCallback, it)) }
    }
}
