/*
 * Loads ann's achievements twice after she finishes one quiz, waiting for each load to end. Both
 * the earned list and the new list must hold the first-quiz achievement once, so the second load
 * adds no duplicate.
 */
package viewmodels

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import viewmodels.AchievementsViewModel.AchievementsViewModelFactory
import viewmodels.ViewModelTesting.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AchievementsServerTest {
    @get:Rule val server = ServerRule()
    private val viewModel = AchievementsViewModelFactory(ViewModelTesting.activity()).get()
    /**
     * Read again on each use; the !! fails if the view model has published no state.
     */
    private val state get() = viewModel.state.value!!

    @Test
    fun newAchievementIsAddedOnceAmongThoseEarned() {
        val ann = server.signUp("ann")
        server.play(ann, "Capitals")
        repeat(2) {
            viewModel.loadAchievements(ann.user.uuid)
            awaitMain { !state.loading }
        }

        // Descriptions keep their HTML markup, unlike the texts shown on screen.
        assertEquals(listOf("Finish your <b>first</b> quiz."), state.achievements!!.map { it!!.description })
        assertEquals(listOf("Finish your <b>first</b> quiz."), state.newAchievements!!.map { it!!.description })
    }
}
