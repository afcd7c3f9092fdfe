package holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.triviaquiz_ao.R

/**
 * One account row of the restore list: the picture and the username in a frame.
 */
class UserProfileViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_user_profile, parent, false)
) {
    /**
     * Views are looked up once when the holder is created. Each id must exist in
     * item_user_profile, or the creation fails.
     */
    val profileImage: ImageView = itemView.findViewById(R.id.profile_image)
    val usernameText: TextView = itemView.findViewById(R.id.username_text)
    val usernameFrame: View = itemView.findViewById(R.id.username_frame)
}
