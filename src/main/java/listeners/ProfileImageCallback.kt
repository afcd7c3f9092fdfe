/*
 * Chains three asynchronous steps for a new profile picture. First it fetches an upload address
 * for the uri. Next it uploads the file there, with progress on the picture view. Last it sends
 * the user with that address to the server. Each step starts only in the success callback of the
 * one before, and a failure at any step goes to the view model's error display.
 */
package listeners

import android.net.Uri
import app.quiz.ui.setState
import app.trivia.data.UpdateUser
import com.mitenia.triviaquiz.fragments.EditProfileFragment
import consent.TriviaApi.TriviaApiUtils
import org.openapitools.client.model.ProfilePictureUploadUrlResponse
import viewmodels.ShowErrorReference
import viewmodels.UpdateUserCallback

/**
 * Takes the cropped picture of the profile screen: shows it at once, uploads it with progress on
 * the picture, then saves its address on the user.
 */
class ProfileImageCallback(private val fragment: EditProfileFragment) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        val viewModel = fragment.profileViewModel
        val repository = viewModel.tokenRepository
        viewModel.state.setState { copy(block = { avatarUri = uri }) }
        repository.getUploadUrl(uri, { response: ProfilePictureUploadUrlResponse ->
            val url = response.uploadUrl
            repository.uploadProfilePicture(url, uri, fragment.profilePictureView, {
                val user = repository.getUser()
                val token = repository.getLoginToken()
                // With no cached user or login token, the upload still completes but the address
                // is never sent to the server.
                if (user != null && token != null) {
                    user.profilePictureUrl = url
                    TriviaApiUtils.callApiAsync(repository, token.token, "updateUser",
                        UpdateUserCallback(viewModel, token), ShowErrorReference(viewModel), UpdateUser(user))
                }
            }, ShowErrorReference(viewModel))
        }, ShowErrorReference(viewModel))
    }
}
