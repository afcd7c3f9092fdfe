/*
 * Lists users on the sign-in screen with a picture and a username. The row at the view model's
 * selectedIndex is highlighted through the drawable levels of its backgrounds. A tap passes the
 * row position to the view model, which is held weakly so that taps and the highlight stop once it
 * has been collected.
 */
package app.ui.adapters

import android.graphics.drawable.LevelListDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.mitenia.triviaquiz_ao.R
import consent.ImageLoader
import holders.UserProfileViewHolder
import java.lang.ref.WeakReference
import org.openapitools.client.model.User
import viewmodels.SignInViewModel

class UserListAdapter(viewModel: SignInViewModel, private val users: List<User>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val viewModelRef = WeakReference(viewModel)

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val user = users[position]
        val vm = viewModelRef.get()
        // The row whose position equals selectedIndex is highlighted with drawable level 1; all
        // others use level 0.
        val level = if (vm?.state?.value?.selectedIndex == position) 1 else 0

        with(holder as UserProfileViewHolder) {
            // A user with no picture URL gets the placeholder; otherwise the picture is loaded
            // circle-cropped into a square of the profile picture size.
            user.profilePictureUrl?.let {
                val dim = itemView.resources.getDimensionPixelSize(R.dimen.user_profile_picture_size)
                ImageLoader.loadImage(profileImage, it, dim, dim, RequestOptions.circleCropTransform())
            } ?: profileImage.setImageResource(R.drawable.empty_profile)

            usernameText.text = user.username

            (usernameText.background as? LevelListDrawable)?.level = level
            (usernameFrame.background as? LevelListDrawable)?.level = level

            // The position is captured at bind time and read again from the weak reference on each
            // tap.
            itemView.setOnClickListener { viewModelRef.get()?.onLoginPress(position) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        UserProfileViewHolder(parent)
}
