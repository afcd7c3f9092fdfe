/*
 * Runs an in-app shop: it loads the player's inventory, the shop catalogue, Play Billing SKU
 * details and owned purchases, starts purchases, and grants them after server verification. Every
 * result goes into one MutableLiveData of ShopState. The main thread changes it through setState,
 * and background coroutines on Dispatchers.IO change it through postState; each lambda builds the
 * next state from the current one. Each network sequence raises the pending count before it
 * launches and lowers it exactly once on whichever path ends it. The nested factory scopes the
 * view model to the application and rebinds it to the activity that asks for it.
 */
package viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mitenia.triviaquiz.TQApp
import app.quiz.ui.setState
import app.quiz.ui.postState
import app.state.ShopState
import app.trivia.data.EventReporter
import app.trivia.data.ShopRepository
import app.trivia.data.UserRepository
import consent.MessageError
import consent.NotLoggedInError
import consent.ConnectivityListener
import org.openapitools.client.model.AllShopItems
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements ConnectivityListener, so the listener can read and set loggedIn and trigger refresh.
 */
class ShopViewModel private constructor(activity: Activity) : ViewModel(), ConnectivityListener {
    /**
     * Held weakly because the view model can outlive the activity; obtainViewModel binds it to the
     * activity asking, and makePurchase does nothing once the activity has been collected.
     */
    @JvmField
    var activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * Seeded with an empty ShopState, so readers of state.value get a value before any load has
     * run.
     */
    @JvmField
    val state = MutableLiveData<ShopState>().apply { value = ShopState() }

    @JvmField
    val events = MutableLiveData<Unit?>(null)
    /**
     * The two stores take the application context, while ShopRepository is handed the activity
     * itself.
     */
    @JvmField
    val tokenStore: UserRepository =
        UserRepository(activity.applicationContext)
    @JvmField
    val repository: ShopRepository =
        ShopRepository(activity)
    private val sessionStore: EventReporter =
        EventReporter(activity.applicationContext)
    /**
     * Three-valued: null means not yet known, and only false makes initialiseShop and makePurchase
     * stop with a NotLoggedInError; null and true both let them run.
     */
    private var loggedIn: Boolean? = null
    override fun getLoggedIn() = loggedIn
    override fun setLoggedIn(loggedIn: Boolean?) { this.loggedIn = loggedIn }

    /**
     * SKUs added here are treated like remove-ads and premium by grantPurchase, so they are
     * acknowledged instead of consumed.
     */
    var extraSkus: List<String> = ArrayList()

    /**
     * Returns null when no SKU details are loaded or none carries the remove-ads SKU;
     * findPremiumSku works the same way for the premium SKU.
     */
    fun findRemoveAdsSku(): SkuDetails? {
        return state.value?.skuDetails?.firstOrNull { details -> details.sku == "removeads_tqao_20201123" }
    }

    fun findPremiumSku(): SkuDetails? {
        return state.value?.skuDetails?.firstOrNull { details -> details.sku == "premium_tqao_20201123" }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<ShopState>) {
        state.observe(owner, observer)
    }

    /**
     * Verifies purchaseToGrant with the server using the stored login token, then consumes or
     * acknowledges it through billing and records the outcome in state; defaultMessage replaces
     * any error that arrives with an empty message.
     */
    fun grantPurchase(
        purchaseToGrant: Purchase,
        defaultMessage: String
    ) {
        // Keep only the purchases that share no SKU with the one being granted
        val existingPurchase = state.value?.purchases
            ?.filter { purchase -> purchase.skus.intersect(purchaseToGrant.skus).isEmpty() }
            ?: return
        // The ?: return above makes the call do nothing, pending count untouched, when state holds
        // no purchases list. For example, with P1 on [a] and P2 on [b], granting a purchase on [a]
        // keeps only P2. A coin SKU missing from this list gives isConsumption true and is
        // consumed, while premium_tqao_20201123 is acknowledged.
        val specialSkus = listOf(
            "removeads_tqao_20201123",
            "premium_tqao_20201123",
            *extraSkus.toTypedArray()
        )
        // Special SKUs are acknowledged, every other SKU is consumed
        val isConsumption =
            purchaseToGrant.skus.intersect(specialSkus).isEmpty()

        // Applied on the calling thread before launching, so the pending count rises before any
        // background result can lower it; purchasing is true only for consumable grants.
        state.setState {
            ShopState(this).apply {
                incrementPending()
                purchasing = isConsumption
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val loginToken = tokenStore.getLoginToken()
            val token = loginToken?.token
            // A verification failure ends the grant before billing is touched, so an unverified
            // purchase is neither consumed nor acknowledged.
            val (_, error) = repository.verifyPurchase(token, purchaseToGrant)
            if (error != null) {
                val shownError = if (error.message.isNotEmpty()) error else MessageError(defaultMessage)
                state.postState(this) {
                    withPurchases(null).apply {
                        decrementPending()
                        withError(shownError)
                        purchasing = false
                    }
                }
                return@launch
            }

            // This step reports its error as a string, unlike verification, which returns an error
            // object.
            val (_, grantError) = if (isConsumption) {
                repository.consume(purchaseToGrant)
            } else {
                repository.billingManager.acknowledge(purchaseToGrant)
            }
            if (grantError != null) {
                val message = if (grantError.isNotEmpty()) grantError else defaultMessage
                state.postState(this) {
                    withPurchases(null).apply {
                        decrementPending()
                        withError(MessageError(message))
                        purchasing = false
                    }
                }
                return@launch
            }

            // Remove-ads and premium stay true once set; a later grant of some other SKU does not
            // clear them.
            val removeAds = purchaseToGrant.skus.contains("removeads_tqao_20201123") ||
                state.value?.hasRemoveAds == true
            val premium = purchaseToGrant.skus.contains("premium_tqao_20201123") ||
                state.value?.premium == true
            // The banners look at the stored flag; premium removes the ads too.
            if (removeAds || premium) tokenStore.setAdsRemoved(true)
            // Success writes back only the purchases that share no SKU with the granted one, and
            // stores the granted purchase as pendingPurchase.
            state.postState(this) {
                withPurchases(existingPurchase).apply {
                    pendingPurchase = purchaseToGrant
                    hasRemoveAds = removeAds
                    this.premium = premium
                    decrementPending()
                }
            }
        }
    }

    /**
     * Loads in a fixed order: inventory, shop items, SKU details, then owned purchases; the first
     * failure posts its error, lowers the pending count and ends the run.
     */
    fun initialiseShop() {
        if (loggedIn == false) {
            state.setState { ShopState(this).apply { withError(NotLoggedInError()) } }
            return
        }

        // The token is read before launching, and a null token is still passed on to the
        // repository calls.
        val loginToken = tokenStore.getLoginToken()
        val token = loginToken?.token
        state.setState {
            withPurchases(null).apply {
                incrementPending()
                purchasing = false
            }
        }

        viewModelScope.launch(Dispatchers.IO) {
            val (inventory, invError) = repository.getInventory(token)
            if (invError != null) {
                state.postState(this) {
                    ShopState(this).apply {
                        decrementPending()
                        withError(invError)
                    }
                }
                return@launch
            }
            val response = inventory!!
            state.postState(this) { withInventory(response) }

            // The catalogue is fetched only when state holds none, and return@run hands the
            // fetched items on as shopItems.
            val shopItems: AllShopItems = state.value?.shopItems ?: run {
                val (fetchedItems, shopError) = repository.getShop(token)
                if (shopError != null) {
                    state.postState(this) {
                        ShopState(this).apply {
                            decrementPending()
                            withError(shopError)
                        }
                    }
                    return@launch
                }
                val items = fetchedItems!!
                state.postState(this) { withShopItems(items) }
                return@run items
            }

            // SKU details are only requested while none are known yet
            val existingSkuDetails = state.value?.skuDetails
            if (existingSkuDetails == null || existingSkuDetails.isEmpty()) {
                // Collects SKUs in the order bundles, coins, iaps, iap, iaps2, skipping null
                // groups and keeping duplicates; two coin items plus one iap yield three SKUs.
                val skus = mutableListOf<String>()
                shopItems.bundles?.forEach { item ->
                    val bundleSkus = item.bundles.map { bundle -> bundle.sku }
                    skus.addAll(bundleSkus)
                }
                shopItems.coins?.let { coins -> skus.addAll(coins.map { coin -> coin.sku }) }
                shopItems.iaps?.let { iaps -> skus.addAll(iaps.map { iap -> iap.sku }) }
                shopItems.iap?.let { iap -> skus.add(iap.sku) }
                shopItems.iaps2?.let { iaps2 -> skus.addAll(iaps2.map { iap2 -> iap2.sku }) }

                val (fetchedDetails, detailsError) = repository.getSkuDetails(skus)
                if (detailsError != null) {
                    // A non-empty message becomes a MessageError; an empty one just ends loading
                    // with no error shown. Purchase-query errors below follow the same rule.
                    if (detailsError.isNotEmpty()) {
                        state.postState(this) {
                            ShopState(this).apply {
                                decrementPending()
                                withError(MessageError(detailsError))
                            }
                        }
                    } else {
                        state.postState(this) { ShopState(this).apply { decrementPending() } }
                    }
                    return@launch
                }
                val details = fetchedDetails!!
                state.postState(this) { withSkus(details) }
            }

            val (ownedPurchases, purchasesError) = repository.billingManager.queryPurchases()
            if (purchasesError != null) {
                if (purchasesError.isNotEmpty()) {
                    state.postState(this) {
                        ShopState(this).apply {
                            decrementPending()
                            withError(MessageError(purchasesError))
                        }
                    }
                } else {
                    state.postState(this) { ShopState(this).apply { decrementPending() } }
                }
                return@launch
            }
            val allPurchases = ownedPurchases!!
            // Only acknowledged purchases count as owned remove-ads or premium; unacknowledged
            // ones of any SKU go into the purchases list instead.
            val removeAdsPurchase = allPurchases.firstOrNull { purchase ->
                purchase.isAcknowledged && purchase.skus.contains("removeads_tqao_20201123")
            }
            val premiumPurchase = allPurchases.firstOrNull { purchase ->
                purchase.isAcknowledged && purchase.skus.contains("premium_tqao_20201123")
            }
            // Purchases that still have to be acknowledged
            val pendingPurchases = allPurchases.filter { purchase -> !purchase.isAcknowledged }
            // Only an acknowledged remove-ads purchase sets the stored ads flag here, and nothing
            // on this path clears it.
            if (removeAdsPurchase != null) tokenStore.setAdsRemoved(true)
            state.postState(this) {
                withPurchases(pendingPurchases).apply {
                    // Both flags are recomputed from the query, so here they can become false,
                    // unlike in grantPurchase.
                    hasRemoveAds = removeAdsPurchase != null
                    premium = premiumPurchase != null
                    decrementPending()
                }
            }
        }
    }

    /**
     * Refreshes only the inventory, without the loggedIn check that initialiseShop makes.
     */
    fun updateInventory() {
        val loginToken = tokenStore.getLoginToken()
        val token = loginToken?.token
        state.setState { ShopState(this).apply { incrementPending() } }

        viewModelScope.launch(Dispatchers.IO) {
            val (inventory, invError) = repository.getInventory(token)
            if (invError != null) {
                state.postState(this) {
                    ShopState(this).apply {
                        decrementPending()
                        withError(invError)
                    }
                }
                return@launch
            }
            val response = inventory!!
            state.postState(this) { withInventory(response).apply { decrementPending() } }
        }
    }

    /**
     * Reads the token on the calling thread and passes it to the event reporter, null included.
     */
    fun syncSession() {
        val loginToken = tokenStore.getLoginToken()
        val token = loginToken?.token
        sessionStore.reportAdFailure(token)
    }

    /**
     * Starts a billing flow for sku on the activity last bound by obtainViewModel; if that
     * activity has been collected, the call returns without touching state.
     */
    fun makePurchase(sku: SkuDetails) {
        if (loggedIn == false) {
            state.setState { ShopState(this).apply { withError(NotLoggedInError()) } }
            return
        }
        val activity = activityRef.get() ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // purchasing is set from the background coroutine, before the billing flow starts.
            state.postState(this) { ShopState(this).apply { purchasing = true } }
            val (purchases, error) = repository.purchase(activity, sku)
            if (error != null) {
                if (error.isNotEmpty()) {
                    state.postState(this) {
                        ShopState(this).apply {
                            withError(MessageError(error))
                            purchasing = false
                        }
                    }
                } else {
                    // An empty error message only clears purchasing.
                    state.postState(this) { ShopState(this).apply { purchasing = false } }
                }
                return@launch
            }
            val newPurchases = purchases!!
            // On success the returned purchases replace the list in state, the list that
            // grantPurchase filters.
            state.postState(this) { withPurchases(newPurchases) }
        }
    }

    fun isSignedIn(): Boolean {
        return tokenStore.isSoundEnabled()
    }


    /**
     * Called through ConnectivityListener; it reruns the whole initialiseShop sequence, including
     * its loggedIn check.
     */
    override fun refresh() {
        initialiseShop()
    }

    @Suppress("UNCHECKED_CAST")
    class ShopViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ShopViewModel(
                activity
            ) as T
        }

        fun obtainViewModel(): ShopViewModel {
            val storeOwner = activity.application as TQApp
            // The view model is scoped to the application cast to TQApp rather than to the
            // activity, so one instance outlives activity recreation and is shared by every caller
            // of this factory; it is bound to the activity asking, so a recreated one buys through
            // itself.
            return ViewModelProvider(storeOwner, this)[ShopViewModel::class.java]
                .apply { activityRef = WeakReference(activity) }
        }
    }
}
