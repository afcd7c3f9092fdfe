/*
 * Runs ProfileViewModel against ServerRule's server for loading flags, checking usernames and
 * saving a renamed profile. rename does what the username screen does. It takes the stored user
 * and login token from the view model's tokenRepository, sends updateUser through TriviaApiUtils
 * with the view model's own success and error callbacks, then waits until the state is finished or
 * holds an error. The @After hook clears ObjectCache.currentUser, which a successful save sets, so
 * a user saved by one test is not seen by the next.
 */
package viewmodels

import app.quiz.cache.ObjectCache
import app.trivia.data.UpdateUser
import consent.TriviaApi.TriviaApiUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.ViewModelTesting.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileServerTest {
    @get:Rule val server = ServerRule()
    private val viewModel = ProfileViewModel.Factory(ViewModelTesting.activity()).obtainViewModel()
    private val state get() = viewModel.state.value!!

    @After
    fun forgetUser() {
        ObjectCache.currentUser = null
    }

    @Test
    fun flagsAreLoaded() {
        server.signUp("ann")
        viewModel.loadFlags()
        awaitMain { state.flags != null }

        // The test server is expected to return exactly these three labels in this order. The list
        // elements are nullable, hence the !!.
        assertEquals(listOf("United Kingdom", "France", "Japan"), state.flags!!.map { it!!.label })
    }

    @Test
    fun usernameIsCheckedAgainstTheTakenOnes() {
        server.signUp("ann")
        val results = mutableListOf<Boolean?>()
        // ANN is reported taken (false) although only lower-case ann signed up, so the check
        // ignores case. bob is free (true). Each callback is awaited before the next call so
        // results keep call order.
        viewModel.checkUsername("ANN") { results.add(it) }
        awaitMain { results.size == 1 }
        viewModel.checkUsername("bob") { results.add(it) }
        awaitMain { results.size == 2 }

        assertEquals(listOf(false, true), results)
    }

    /** As the username screen saves the profile. */
    private fun rename(name: String) {
        val user = viewModel.tokenRepository.getUser()!!.withUsername(name)
        val token = viewModel.tokenRepository.getLoginToken()!!
        TriviaApiUtils.callApiAsync(viewModel.tokenRepository, token.token, "updateUser",
            UpdateUserCallback(viewModel, token), ShowErrorReference(viewModel), UpdateUser(user))
        awaitMain { state.finished || state.error != null }
    }

    @Test
    fun savedProfileIsKeptWithTheSessionAndShownOrItsErrorIs() {
        server.signUp("bob")
        server.signUp("ann")
        rename("anne")
        // After the first save the new name is in three places: the token repository, the state,
        // and ObjectCache, which holds the same object as state.user.
        assertEquals("anne", viewModel.tokenRepository.getUser()!!.username)
        assertEquals("anne", state.user!!.username)
        assertSame(state.user, ObjectCache.currentUser)

        viewModel.state.value = state.copy()
        // BOB clashes with the signed-up bob. The server's message is shown, the session keeps
        // anne, and finished is false afterwards.
        rename("BOB")
        assertEquals("That username is taken", state.error!!.message)
        assertEquals("anne", viewModel.tokenRepository.getUser()!!.username)
        assertFalse(state.finished)
    }
}
