package listeners

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.lifecycle.Observer
import app.state.ImageSourceState
import app.state.ProfileState
import app.state.QuizState
import app.state.ShopState
import com.mitenia.triviaquiz.fragments.EditProfileFragment
import com.mitenia.triviaquiz_ao.R
import consent.MessageError
import consent.PermissionRequester
import org.openapitools.client.model.Item
import pl.aprilapps.easyphotopicker.EasyImage
import java.util.Locale

/**
 * The profile screen's observers; kind 0 takes the shop's state (the inventory), 1 the profile
 * (user, picture, flags), 2 the source chosen for a new picture and any other kind the quiz state
 * (the score).
 */
class EditProfileObserver(private val fragment: EditProfileFragment, private val kind: Int) : Observer<Any?> {

    /**
     * kind is fixed when the observer is made. A value of another type throws ClassCastException.
     */
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> showInventory(value as ShopState)
            1 -> showProfile(value as ProfileState)
            2 -> pickPicture(value as ImageSourceState)
            else -> showScore(value as QuizState)
        }
    }

    private fun showInventory(state: ShopState) {
        val inventory = state.inventory ?: return
        // %,d groups the thousands in the device's locale: 12345 shows as 12,345 in English. No
        // coin count shows 0.
        fragment.coinCountView.setPrice(String.format(Locale.getDefault(), "%,d", inventory.coins ?: 0), null)
        inventory.items?.forEach {
            // Items with other names are left alone, and a null name is skipped.
            when (it.name) {
                Item.DOUBLETIMER -> fragment.doubleTimeItem.bindItem(it)
                Item.REMOVETWO -> fragment.removeTwoItem.bindItem(it)
                Item.DOUBLECHANCE -> fragment.doubleChanceItem.bindItem(it)
                null -> Unit
            }
        }
    }

    private fun showProfile(state: ProfileState) {
        val user = state.user
        // Without a user, the username field keeps whatever it holds.
        if (user != null) {
            fragment.usernameInput.text = user.username
        }
        // The picture just picked shows until the screen is left; otherwise the user's own.
        fragment.profilePictureView.setPictureUri(state.avatarUri ?: user?.profilePictureUrl?.let { Uri.parse(it) })
        // A flag just chosen (its code is the reason) shows before the server has saved it.
        val chosen = state.flags?.firstOrNull { it?.code != null && it.code == state.reason }
        fragment.flagIcon.setFlag(chosen?.assetUrl ?: user?.flag?.assetUrl, false)
        // Saving closes the flag list.
        if (state.saving) fragment.setFlagListVisible(false)

        // No list yet is a load under way; an empty one a failed load, which can be retried.
        val flags = state.flags
        fragment.countryLoadingSpinner.visibility = if (flags == null) View.VISIBLE else View.GONE
        fragment.retryFlagsButton.visibility = if (flags != null && flags.isEmpty()) View.VISIBLE else View.GONE
        val query = state.flagFilter ?: ""
        // The match ignores case, and an empty filter keeps every flag that has a label. Flags
        // with no label never show.
        val shown = flags.orEmpty().filterNotNull().filter { it.label?.contains(query, ignoreCase = true) == true }
        fragment.flagListAdapter.setFlags(shown)
        // The warning shows only when flags loaded but the filter left none.
        fragment.emptyResultsWarning.visibility =
            if (!flags.isNullOrEmpty() && shown.isEmpty()) View.VISIBLE else View.GONE

        // Shows nothing when the fragment is detached or the message is empty.
        state.error?.show(fragment)
    }

    private fun pickPicture(state: ImageSourceState) {
        val activity = fragment.activity ?: return
        val source = state.source
        // NONE means no request is waiting, which is also the state set just below.
        if (source == ImageSourceState.ImageSource.NONE) return
        // The request is answered once, whatever happens to it.
        fragment.profileViewModel.setImageSource(ImageSourceState.ImageSource.NONE)

        // Picks a single picture and keeps it out of the public gallery.
        val picker = EasyImage.Builder(activity).allowMultiple(false).setCopyImagesToPublicGalleryFolder(false).build()
        fragment.imagePicker = picker
        fragment.setPickerCallback { files, mediaSource -> with(EditProfileFragment) { fragment.onProfileImagePicked(files, mediaSource) } }
        val camera = source == ImageSourceState.ImageSource.CAMERA
        // Checked before any permission prompt, so a device with no such app gets an error instead
        // of a prompt.
        val canOpen = if (camera) fragment.canResolveIntent(MediaStore.ACTION_IMAGE_CAPTURE)
            else fragment.canResolveIntent(Intent.ACTION_PICK, "image/*")
        if (!canOpen) {
            val message = fragment.getString(if (camera) R.string.err_no_camera_app else R.string.err_no_gallery_app)
            fragment.profileViewModel.showError(MessageError(message))
            return
        }
        // The gallery needs no permission here, so the array is empty and the picker can open at
        // once.
        val permissions = if (camera) arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA) else arrayOf()
        (activity as? PermissionRequester)?.requestPermissions(permissions) {
            // Runs only once every permission asked for is held.
            if (camera) picker.openCameraForImage(fragment) else picker.openGallery(fragment)
        }
    }

    private fun showScore(state: QuizState) {
        // No score yet leaves the label unchanged.
        val score = state.score ?: return
        fragment.scoreLabel.text = fragment.getString(R.string.edit_profile_score, score)
    }
}
