/*
 * Binds a friend-picker row from a User and whether they were already challenged. It switches the
 * button label between challenge and challenged, and enables the button only for friends not yet
 * challenged.
 */
package adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.quiz.ui2.ClickActionHandler
import com.mitenia.triviaquiz_ao.R
import java.lang.ref.WeakReference
import java.util.UUID
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel
import views.UserRowView

/**
 * A friend in the friend picker: the button challenges them to the quiz session just played, the
 * picture opens their profile.
 */
class UserViewHolder(parent: ViewGroup, viewModel: FriendsViewModel, private val sessionUuid: UUID) :
    RecyclerView.ViewHolder(UserRowView(parent.context)) {
    @JvmField val viewModelRef = WeakReference(viewModel)

    fun bind(user: User, challenged: Boolean) {
        val view = itemView as UserRowView
        view.showUser(user, view.pointsOf(user), if (challenged) R.string.friend_challenged else R.string.friend_challenge)
        view.actionButton.isEnabled = !challenged
        // A user without a uuid gets no new listeners on this bind.
        val uuid = user.uuid ?: return
        // Sends nothing once the view model has been collected.
        view.actionButton.setOnClickListener { viewModelRef.get()?.sendChallenge(sessionUuid, uuid) }
        view.profileImage.setOnClickListener(ClickActionHandler(this, uuid))
    }
}
