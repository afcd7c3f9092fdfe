package app.state

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import consent.ApiError
import org.openapitools.client.model.AllShopItems
import org.openapitools.client.model.ItemBundle
import org.openapitools.client.model.Promotion
import org.openapitools.client.model.Reward
import org.openapitools.client.model.UserInventoryResponse
import kotlin.math.max

/** Model that stores the shop state  */
class ShopState {
    @JvmField
    var shopItems // All shop items fetched from the API
            : AllShopItems? = null
    @JvmField
    var inventory // The current inventory entries
            : UserInventoryResponse? = null
    @JvmField
    var pendingRequests // Number of pending API requests
            = 0
    @JvmField
    var showRewardAd // Whether to show the rewarded ad
            = false
    @JvmField
    var skuDetails // Specific info for purchase flow
            : MutableList<SkuDetails> = ArrayList()
    @JvmField
    var selectedSku // The user's chosen offer item
            : SkuDetails? = null
    @JvmField
    var purchases // Purchases received from Google Play
            : List<Purchase>? = null
    @JvmField
    var pendingPurchase // Recently initialized purchase
            : Purchase? = null
    @JvmField
    var consumed // Whether the purchase is consumed
            = false
    @JvmField
    var bundle // Returned bundle after valid consumption
            : ItemBundle? = null
    @JvmField
    var awaitingRewardAd // if the user awaits the rewarded ad
            = false
    @JvmField
    var reward: Reward? = null
    @JvmField
    var hasRemoveAds // Whether ads were removed
            = false
    @JvmField
    var promotion: Promotion? = null
    @JvmField
    var openShop // Whether the shop should be opened
            = false
    @JvmField
    var premium: Boolean? = null // Premium status of the user
    @JvmField
    var error // The encountered error
            : ApiError? = null
    @JvmField
    var purchasing // If a purchase is being performed
            = false

    /** Default no-args constructor  */
    constructor()

    /** Constructor that preserves the previous state  */
    constructor(state: ShopState) {
        shopItems = state.shopItems
        inventory = state.inventory
        pendingRequests = state.pendingRequests
        showRewardAd = state.showRewardAd
        // skuDetails is a mutable list shared by reference, so adding to it through one state
        // changes all copies.
        skuDetails = state.skuDetails
        purchases = state.purchases
        pendingPurchase = state.pendingPurchase
        consumed = state.consumed
        bundle = state.bundle
        awaitingRewardAd = state.awaitingRewardAd
        reward = state.reward
        hasRemoveAds = state.hasRemoveAds
        promotion = state.promotion
        openShop = state.openShop
        premium = state.premium
        selectedSku = state.selectedSku
    }

    /** A copy as the copy constructor makes it, with the given fields set and then [block] run. */
    fun copy(block: ShopState.() -> Unit = {}, openShop: Boolean = this.openShop): ShopState =
        ShopState(this).also { it.openShop = openShop }.apply(block)

    /**
     * Mutates in place; paired with decrementPending to track in-flight requests.
     */
    fun incrementPending(): ShopState {
        pendingRequests++
        return this
    }

    fun decrementPending(): ShopState {
        // Clamped at zero so an extra decrement cannot drive the count negative, e.g. 0 - 1
        // becomes 0.
        pendingRequests = max(pendingRequests - 1, 0)
        return this
    }

    /**
     * Mutates in place; a later copy-based builder drops it because error is not copied.
     */
    fun withError(error: ApiError): ShopState {
        this.error = error
        return this
    }

    /**
     * Copy-based like the other setters below; the receiver is unchanged.
     */
    fun withSelectedSku(sku: SkuDetails?): ShopState {
        val state = ShopState(this)
        state.selectedSku = sku
        return state
    }

    fun withInventory(inventory: UserInventoryResponse?): ShopState {
        val state = ShopState(this)
        state.inventory = inventory
        return state
    }

    fun withShopItems(items: AllShopItems?): ShopState {
        val state = ShopState(this)
        state.shopItems = items
        return state
    }

    fun withSkus(skus: List<SkuDetails>): ShopState {
        val state = ShopState(this)
        state.skuDetails = ArrayList(skus)
        return state
    }

    fun withPurchases(purchases: List<Purchase>?): ShopState {
        val state = ShopState(this)
        state.purchases = purchases
        return state
    }
}
