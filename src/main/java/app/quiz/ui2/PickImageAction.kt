/*
 * Builds a single-selection image picker that does not copy images to the public gallery, then
 * gives the picker and a result callback to the sign-in fragment. It opens the gallery only if an
 * image pick intent can be resolved. When no app can resolve that intent, or when opening the
 * gallery throws ActivityNotFoundException, the view model shows the no-gallery error.
 */
package app.quiz.ui2

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.mitenia.triviaquiz.fragments.SignInFragment
import com.mitenia.triviaquiz_ao.R
import consent.MessageError
import pl.aprilapps.easyphotopicker.EasyImage

internal class PickImageAction(private val activity: FragmentActivity, private val fragment: SignInFragment) : Function0<Unit> {
    override fun invoke() {
        val builder = EasyImage.Builder(activity)
        // Builder flags are set before build() creates the picker; later changes would not affect it.
        builder.allowMultiple(false)
        builder.setCopyImagesToPublicGalleryFolder(false)
        val imagePicker = builder.build()
        fragment.setPickerOptions(imagePicker)
        // Picked files and their source are sent to fromEasyImageResult on the fragment.
        fragment.setPickerCallback { imageFiles, source -> fragment.fromEasyImageResult(imageFiles, source) }
        if (fragment.canResolveIntent(Intent.ACTION_PICK, "image/*")) {
            try {
                // If the call still throws despite the check above, the catch shows the same error
                // as a failed check.
                imagePicker.openGallery(fragment)
            } catch (e: ActivityNotFoundException) {
                this.fragment.viewModel.showError(MessageError(this.fragment.resources.getString(R.string.err_no_gallery_app)))
            }
        } else {
            this.fragment.viewModel.showError(MessageError(this.fragment.resources.getString(R.string.err_no_gallery_app)))
        }
    }
}
