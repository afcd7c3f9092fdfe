package viewmodels

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.trivia.data.FriendsApi
import app.trivia.data.ShopRepository
import app.trivia.data.UserRepository
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import viewmodels.SignInViewModel.SignInViewModelFactory
import viewmodels.ViewModelTesting.awaitMain
import viewmodels.ViewModelTesting.offMainTurning

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SignInServerTest {
    @get:Rule val server = ServerRule()
    private val activity = ViewModelTesting.activity()
    private val viewModel = SignInViewModelFactory(activity).obtainViewModel()
    private val state get() = viewModel.state.value!!

    /**
     * A new UserRepository reads back what onLoggedIn stored, as the app would on its next launch.
     */
    @Test
    fun registeredUserAndTokenAreKeptForTheNextLaunch() {
        viewModel.register("ann", null)
        awaitMain { state.user != null }
        assertEquals("ann", state.user!!.username)

        viewModel.onLoggedIn(state.user!!, state.loginToken!!)
        val stored = UserRepository(RuntimeEnvironment.getApplication())
        assertEquals(state.user!!.uuid, stored.getUser()!!.uuid)
        assertEquals(state.loginToken!!.token, stored.getLoginToken()!!.token)
    }

    /**
     * Ann buys premium through the shop repository and verifies it on the server. Restoring from
     * her uuid must then return only her account, plus a login token that is checked with a
     * friends call.
     */
    @Test
    fun accountOwningThisDevicesPurchaseIsRestoredWithANewLogin() {
        val ann = server.signUp("ann")
        val shop = ShopRepository(activity)
        shadowOf(Looper.getMainLooper()).idle()
        BillingClient.approveNextPurchase()
        val purchase = offMainTurning { shop.purchase(activity, SkuDetails("premium_tqao_20201123", 4_990_000)) }.first!!.single()
        shop.verifyPurchase(ann.token, purchase)

        viewModel.viewModelScope.launch(Dispatchers.IO) { restoreAccountCoroutine(viewModel, ann.user.uuid) }
        // Also stops on an error, so a failed restore ends at restoreResponse!! rather than at the
        // 15-second timeout.
        awaitMain { state.restoreFinished || state.error != null }
        val restored = state.restoreResponse!!
        assertEquals(listOf(ann.user.uuid), restored.users.map { it.uuid })
        assertNull(FriendsApi().callApi(restored.loginToken.token, "getFriends", FriendsApi.GetFriendsRequest).second)
    }
}
