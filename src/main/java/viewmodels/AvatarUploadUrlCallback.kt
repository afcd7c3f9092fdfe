package viewmodels

import android.net.Uri
import com.mitenia.triviaquiz.widgets.ProfilePictureView
import org.openapitools.client.model.ProfilePictureUploadUrlResponse

/**
 * Given the address to upload the avatar to, uploads it there and then registers the user with
 * the picture found at that address.
 */
class AvatarUploadUrlCallback(
    private val viewModel: SignInViewModel,
    private val uri: Uri,
    private val view: ProfilePictureView,
    private val username: String
) : (ProfilePictureUploadUrlResponse) -> Unit {
    override fun invoke(response: ProfilePictureUploadUrlResponse) {
        val url = response.uploadUrl
        // register is handed over as a callback, not called here, so it waits on
        // uploadProfilePicture; errors go to ShowApiErrorReference.
        viewModel.settings.uploadProfilePicture(
            url, uri, view, { viewModel.register(username, url) }, ShowApiErrorReference(viewModel)
        )
    }
}
