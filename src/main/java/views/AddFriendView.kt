package views

import android.content.Context
import app.listeners.ProfileClickListener
import com.mitenia.triviaquiz_ao.R
import org.openapitools.client.model.User

/** A user who is no friend yet, with the button that sends them a friend request. */
class AddFriendView(context: Context) : UserRowView(context) {
    fun bind(user: User) {
        showUser(user, pointsOf(user), R.string.friend_add)
        // This listener gets the whole user; the other rows pass only the uuid.
        actionButton.setOnClickListener(ProfileClickListener(this, user))
    }
}
