package views

import android.content.Context
import app.listeners.ActionClickListener
import app.listeners.ProfileClickListener
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.User

/** A friend request received: accepted with its button; the name opens the sender's profile. */
class FriendRequestView(context: Context) : UserRowView(context) {
    fun bind(user: User) {
        showUser(user, null, R.string.friend_accept)
        // Without a uuid the row still shows, but neither button nor name gets a listener.
        val uuid = user.uuid ?: return
        // Button and name get different listeners, both keyed by the sender's uuid.
        actionButton.setOnClickListener(ProfileClickListener(this, uuid))
        usernameLabel.setOnClickListener(ActionClickListener(this, uuid))
    }
}
