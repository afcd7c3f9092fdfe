/*
 * Launches the camera from the sign-in screen through EasyImage, after setting the fragment's
 * picker options and making fromEasyImageResult the result callback.
 */
package app.quiz.ui2

import android.content.ActivityNotFoundException
import android.provider.MediaStore
import com.mitenia.triviaquiz.fragments.SignInFragment
import com.mitenia.triviaquiz_ao.R
import consent.MessageError
import pl.aprilapps.easyphotopicker.EasyImage

internal class SignInCameraLauncher(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val fragment: SignInFragment) : Function0<Unit>
{
    override fun invoke() {
        val easyImage = EasyImage.Builder(activity).build()
        fragment.setPickerOptions(easyImage)
        fragment.setPickerCallback(fragment::fromEasyImageResult)
        // The same no-camera error is shown whether no app resolves ACTION_IMAGE_CAPTURE
        // beforehand or the launch still throws ActivityNotFoundException.
        if (!fragment.canResolveIntent(MediaStore.ACTION_IMAGE_CAPTURE, null)) {
            fragment.viewModel.showError(MessageError(fragment.resources.getString(R.string.err_no_camera_app)))
        } else {
            try {
                easyImage.openCameraForImage(fragment)
            } catch (e: ActivityNotFoundException) {
                fragment.viewModel.showError(MessageError(fragment.resources.getString(R.string.err_no_camera_app)))
            }
        }
    }
}
