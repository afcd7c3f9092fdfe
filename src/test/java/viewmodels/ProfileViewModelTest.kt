/*
 * Tests ProfileViewModel offline, mostly by seeding ObjectCache or the state LiveData directly and
 * checking how a single call reshapes the state. Loading flags is the only step that waits: with
 * no server the flag list ends up empty rather than staying null. ObjectCache.currentUser is reset
 * after each test because loadUser reads it.
 */
package viewmodels

import app.quiz.cache.ObjectCache
import app.quiz.ui.setState
import consent.MessageError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Flag
import org.openapitools.client.model.User
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.ViewModelTesting.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileViewModelTest {
    private val viewModel = ProfileViewModel.Factory(ViewModelTesting.activity()).obtainViewModel()

    @Before
    fun noServer() = ViewModelTesting.offline()

    @After
    fun forgetUser() {
        ObjectCache.currentUser = null
    }

    @Test
    fun userIsShownWithTheReasonOfTheirFlag() {
        // The reason shown in state is taken from the cached user's flag, and the user object
        // itself is shown unchanged.
        val user = User().apply { flag = Flag().apply { reason = "Home country" } }
        ObjectCache.currentUser = user
        viewModel.loadUser()

        assertSame(user, viewModel.state.value!!.user)
        assertEquals("Home country", viewModel.state.value!!.reason)
    }

    @Test
    fun flagsThatCannotBeFetchedLeaveAnEmptyList() {
        viewModel.loadFlags()
        awaitMain { viewModel.state.value!!.flags != null }

        assertEquals(emptyList<Flag>(), viewModel.state.value!!.flags)
    }

    @Test
    fun pickedFlagIsKeptAsTheReason() {
        viewModel.state.value = viewModel.state.value!!.copy(flagFilter = "Saved")
        // SetChosenFlag is applied as a state update through setState, not through a view model
        // method. It stores NZ as reason and also turns saving on, with flagFilter already set
        // beforehand.
        viewModel.state.setState(SetChosenFlag("NZ"))

        assertEquals("NZ", viewModel.state.value!!.reason)
        assertTrue(viewModel.state.value!!.saving)
    }

    @Test
    fun errorEndsEditing() {
        // Both flags start true so the test proves showError clears each of them while it stores
        // the error.
        viewModel.state.value = viewModel.state.value!!.copy(editable = true, saving = true)
        viewModel.showError(MessageError("Name taken"))

        val state = viewModel.state.value!!
        assertEquals("Name taken", state.error!!.message)
        assertFalse(state.editable)
        assertFalse(state.saving)
    }
}
