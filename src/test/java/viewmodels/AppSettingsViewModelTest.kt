/*
 * Runs loadShareImageCoroutine on the IO dispatcher in the view model's scope with no user signed
 * in, waits on the main thread for shareResult, and checks that it carries no first value and the
 * err_unexpected message.
 */
package viewmodels

import androidx.lifecycle.viewModelScope
import com.mitenia.triviaquiz_ao.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import viewmodels.AppSettingsViewModel.AppSettingsViewModelFactory
import viewmodels.ViewModelTesting.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppSettingsViewModelTest {
    private val viewModel = AppSettingsViewModelFactory(ViewModelTesting.activity()).get()

    @Test
    fun sharingWithoutAUserShowsAnError() {
        val context = RuntimeEnvironment.getApplication()
        // The top-level coroutine is launched directly with the view model and the application.
        viewModel.viewModelScope.launch(Dispatchers.IO) { loadShareImageCoroutine(viewModel, context) }
        awaitMain { viewModel.shareResult.value != null }

        // No share content is produced when there is no user.
        assertNull(viewModel.shareResult.value!!.first)
        assertEquals(context.getString(R.string.err_unexpected), viewModel.shareResult.value!!.second)
    }
}
