package views

import android.content.Context
import app.listeners.ProfileClickListener
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.User

/** A user whose friend request waits for this user, with the button that accepts it. */
class PendingFriendView(context: Context) : UserRowView(context) {
    fun bind(user: User) {
        showUser(user, pointsOf(user), R.string.friend_accept)
        // A user with no uuid is shown, but the button gets no listener.
        val uuid = user.uuid ?: return
        actionButton.setOnClickListener(ProfileClickListener(this, uuid))
    }
}
