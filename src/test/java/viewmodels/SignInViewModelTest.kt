/*
 * Tests the sign-in view model with no server: storing a signed-in user, a message ending the
 * loading state, keeping a cropped avatar, and a registration that can't reach the server.
 */
package viewmodels

import android.app.Application
import android.net.Uri
import app.quiz.ui.applyToValue
import app.quiz.ui.setState
import app.state.ImageSourceState.ImageSource
import app.trivia.data.UserRepository
import consent.ApiErrorResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import viewmodels.SignInViewModel.SignInViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInViewModelTest {
    private val viewModel = SignInViewModelFactory(ViewModelTesting.activity()).obtainViewModel()

    /**
     * Every server call fails, since nothing listens on the port that offline sets.
     */
    @Before
    fun noServer() = ViewModelTesting.offline()

    /**
     * onLoggedIn stores the user and token without any server call, so a new UserRepository reads
     * them back.
     */
    @Test
    fun signedInUserIsKeptForTheNextLaunch() {
        val user = User().apply {
            uuid = UUID.randomUUID()
            username = "quizzer"
            profilePictureUrl = "http://localhost/quizzer.png"
        }
        viewModel.onLoggedIn(user, LoginToken().apply { token = "token-1" })

        val stored = UserRepository(RuntimeEnvironment.getApplication())
        assertEquals(user.uuid, stored.getUser()!!.uuid)
        assertEquals("token-1", stored.getLoginToken()!!.token)
    }

    /**
     * showMessage clears loading and puts the text in the state's error. It leaves the chosen
     * image source, here GALLERY, as it was.
     */
    @Test
    fun messageEndsTheWaitAndReachesTheScreen() {
        viewModel.setImageSource(ImageSource.GALLERY)
        viewModel.state.setState(SetLoadingStateAction)
        assertTrue(viewModel.isLoading())

        viewModel.showMessage("No purchases to restore")
        assertFalse(viewModel.isLoading())
        assertEquals("No purchases to restore", viewModel.state.value!!.error!!.message)
        assertEquals(ImageSource.GALLERY, viewModel.imageSourceState.value!!.source)
    }

    /**
     * Applying SetAvatarUriLambda through applyToValue must put the exact URI into the state.
     */
    @Test
    fun croppedAvatarIsKeptForRegistration() {
        val avatar = Uri.parse("file:///cache/avatar.jpg")
        applyToValue(viewModel.state, SetAvatarUriLambda(avatar))

        assertEquals(avatar, viewModel.state.value!!.avatarUri)
    }

    /**
     * Loading is set first, so the test shows that the failed registration clears it. The error is
     * an ApiErrorResponse and no user is set.
     */
    @Test
    fun registrationThatCannotReachTheServerShowsTheError() {
        viewModel.state.setState(SetLoadingStateAction)
        viewModel.register("quizzer", null)
        awaitMain { viewModel.state.value!!.error != null }

        assertTrue(viewModel.state.value!!.error is ApiErrorResponse)
        assertFalse(viewModel.isLoading())
        assertNull(viewModel.state.value!!.user)
    }
}
