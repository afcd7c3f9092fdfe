package views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz_ao.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.User
import viewmodels.FriendsViewModel

/**
 * A user in a list: their picture, their name, a line under it, and a button when the row offers
 * an action.
 */
open class UserRowView(context: Context) : FrameLayout(context) {
    /**
     * Weak, so a row that outlives its screen does not keep the view model; it may hold nothing.
     */
    @JvmField var viewModelRef = WeakReference<FriendsViewModel>(null)

    val profileImage: ProfileImageThumbView
    val usernameLabel: TextView
    val detailLabel: TextView
    val actionButton: Button

    init {
        View.inflate(context, R.layout.item_user_row, this)
        // Set here because the row is built in code; it takes the full width and its content's
        // height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        profileImage = findViewById(R.id.user_profile_pic)
        usernameLabel = findViewById(R.id.username)
        detailLabel = findViewById(R.id.user_detail)
        actionButton = findViewById(R.id.user_action_button)
    }

    /** Shows the user with [detail] under the name, and the action button labelled [actionText] (none when null). */
    fun showUser(user: User, detail: String?, actionText: Int?) {
        profileImage.setPictureUrl(user.profilePictureUrl)
        usernameLabel.text = user.username
        detailLabel.text = detail
        // A null detail hides the line, so it leaves no empty gap.
        detailLabel.visibility = if (detail == null) View.GONE else View.VISIBLE
        // The button shows only when it has a label.
        actionButton.visibility = if (actionText == null) View.GONE else View.VISIBLE
        // actionText is a string resource id.
        actionText?.let { actionButton.setText(it) }
    }

    /**
     * Total score first, then score, then 0: a user with score 12 and no total shows 12.
     */
    fun pointsOf(user: User): String =
        resources.getString(R.string.friend_points, user.totalScore ?: user.score ?: 0)
}
