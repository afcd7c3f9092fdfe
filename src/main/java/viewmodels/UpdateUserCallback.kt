package viewmodels

import app.quiz.cache.ObjectCache
import app.quiz.ui.setState
import app.trivia.data.SaveUserSession
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

/**
 * Takes the user as the server saved it: it is kept with the session and shown on the profile.
 */
class UpdateUserCallback(private val viewModel: ProfileViewModel, private val token: LoginToken) :
    (User) -> Unit {
    /**
     * Saves with the token given at construction, so the session keeps its login token while the
     * user changes.
     */
    override fun invoke(user: User) {
        viewModel.tokenRepository.edit(SaveUserSession(user, token))
        ObjectCache.currentUser = user
        // The profile changes only after the store and cache hold the same user.
        viewModel.state.setState(UserLoadedReducer(user))
    }
}
