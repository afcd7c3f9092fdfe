/*
 * Runs AchievementsViewModel with no reachable server, set before each test by
 * ViewModelTesting.offline. Marked as not logged in, a load fails at once with EmptyError and no
 * loading; otherwise the load starts with loading set, then ends with an ApiErrorResponse and an
 * empty achievement list.
 */
package viewmodels

import consent.ApiErrorResponse
import consent.EmptyError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.AchievementsViewModel.AchievementsViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementsViewModelTest {
    private val viewModel = AchievementsViewModelFactory(ViewModelTesting.activity()).get()

    @Before
    fun noServer() = ViewModelTesting.offline()

    @Test
    fun nothingLoadsWhileTheServerIsKnownUnreachable() {
        viewModel.setLoggedIn(false)
        viewModel.loadAchievements(UUID.randomUUID())

        // The error is already set when loadAchievements returns, so no wait is needed.
        assertTrue(viewModel.state.value!!.error is EmptyError)
        assertFalse(viewModel.state.value!!.loading)
    }

    @Test
    fun achievementsThatCannotBeFetchedShowTheError() {
        viewModel.loadAchievements(UUID.randomUUID())
        // loading is true right after the call, before the failed request comes back.
        assertTrue(viewModel.state.value!!.loading)
        awaitMain { viewModel.state.value!!.error != null }

        assertTrue(viewModel.state.value!!.error is ApiErrorResponse)
        assertFalse(viewModel.state.value!!.loading)
        // A failed load leaves an empty list rather than null.
        assertEquals(emptyList<Any>(), viewModel.state.value!!.achievements)
    }
}
