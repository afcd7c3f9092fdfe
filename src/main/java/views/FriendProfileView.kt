/*
 * Inflates the friend-profile layout into itself and exposes its picture and name views as fields,
 * so the code filling the list sets them directly.
 */
package views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.mitenia.triviaquiz.widgets.ProfileImageThumbView
import com.mitenia.triviaquiz_ao.R
import java.util.UUID

/**
 * A friend's picture and name, as the pre-game screen lists them to pick an opponent.
 */
class FriendProfileView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet, 0) {
    /**
     * The friend this row stands for; null until whoever fills the row sets it.
     */
    @JvmField var uuid: UUID? = null
    @JvmField val profileImage: ProfileImageThumbView
    @JvmField val usernameLabel: TextView

    init {
        // Inflation must come first, since both lookups below search the inflated layout.
        View.inflate(context, R.layout.widget_friend_profile, this)
        profileImage = findViewById(R.id.friend_profile_image)
        usernameLabel = findViewById(R.id.friend_username)
    }
}
