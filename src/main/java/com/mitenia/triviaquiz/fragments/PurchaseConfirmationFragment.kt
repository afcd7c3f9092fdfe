/*
 * Shows one shop bundle and exchanges coins for it, or offers the coin packs when the coins fall
 * short. The bundle is found in the shop view model's current state by the SKU passed in the
 * arguments, and the screen goes straight back when no bundle matches. The coin check made here
 * decides which listener the exchange button gets, so it is fixed until the view is built again.
 * Later state changes reach the fragment only through the dispatcher registered at the end of view
 * setup.
 */
package com.mitenia.triviaquiz.fragments

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.mitenia.triviaquiz.widgets.CoinCountView
import com.mitenia.triviaquiz_ao.R
import app.dispatch.StateDispatcher
import app.listeners.ActionClickListener
import app.quiz.ui2.PurchaseConfirmationClickListener
import app.quiz.ui2.PurchaseConfirmationFragmentArgs
import consent.NavigationHelper
import shop.ShopItem
import viewmodels.ShopViewModel

/**
 * Exchanges coins for one bundle of a gameplay item, picked in the shop. With too few coins it
 * says so instead and offers the coin packs.
 */
class PurchaseConfirmationFragment : Fragment(), NavigationHelper {

    /**
     * Set in onCreate, and only when an activity is attached, so onViewCreated relies on onCreate
     * having found one.
     */
    lateinit var viewModel: ShopViewModel

    lateinit var coinCount: TextView
    lateinit var slideMain: ViewGroup
    lateinit var slideCannotExchange: ViewGroup
    lateinit var overlayCoinCost: CoinCountView
    lateinit var overlayConfirmIcon: LottieAnimationView
    lateinit var overlayExchangeButton: ImageButton
    lateinit var overlayCancelButton: ImageButton

    /**
     * Lazy, and null when the fragment was given no arguments; the SKU it yields is compared twice
     * below.
     */
    private val args: PurchaseConfirmationFragmentArgs? by lazy {
        arguments?.let { PurchaseConfirmationFragmentArgs.fromBundle(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            viewModel = ShopViewModel.ShopViewModelFactory(it).obtainViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchase_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        coinCount = view.findViewById(R.id.purchase_coin_count)
        slideMain = view.findViewById(R.id.slide_main)
        slideCannotExchange = view.findViewById(R.id.slide_cannot_exchange)
        overlayCoinCost = view.findViewById(R.id.purchase_coin_cost)
        overlayConfirmIcon = view.findViewById(R.id.purchase_confirm_icon)
        overlayExchangeButton = view.findViewById(R.id.purchase_exchange_button)
        overlayCancelButton = view.findViewById(R.id.purchase_cancel_button)
        val bundleImage = view.findViewById<ImageView>(R.id.purchase_bundle_image)
        val bundleTitle = view.findViewById<TextView>(R.id.purchase_bundle_title)

        // The bundle is looked up in the shop the user picked it from; without it there is nothing
        // to exchange.
        val state = viewModel.state.value
        // Takes the first shop entry that has any bundle with the requested SKU; a missing state
        // or bundle list gives null here.
        val item = state?.shopItems?.bundles?.firstOrNull { item -> item.bundles.any { it.sku == args?.bundleSku } }
        // The entry was picked with the same SKU test, so `first` finds a match whenever an entry
        // was found.
        val bundle = item?.bundles?.first { it.sku == args?.bundleSku }
        if (item == null || bundle == null) {
            // Returns before any listener or observer is set, so a failed lookup leaves an inert
            // view while navigation leaves.
            navigateBack()
            return
        }

        ShopItem.fromValue(bundle.item)?.let { bundleImage.setImageResource(it.imageRes) }
        // As in the shop's grid: the count is bolded before the item's name, unless it is one.
        bundleTitle.text = if (bundle.qty == 1) item.title else {
            val qty = bundle.qty.toString()
            SpannableString("$qty ${item.title}").apply {
                setSpan(StyleSpan(android.graphics.Typeface.BOLD), 0, qty.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        // Both prices go to the widget as strings, or as null when a price is absent.
        overlayCoinCost.setPrice(bundle.cost?.toString(), bundle.saleCost?.toString())

        // Too few coins leads to the slide that says so; the server refuses the exchange anyway.
        val coins = state.inventory?.coins?.toInt()
        // A sale price takes precedence over the normal cost: with cost 500, sale 300 and 400
        // coins, the price is 300 and the exchange is allowed. No price at all gives 0, which is
        // never too much.
        val price = bundle.saleCost ?: bundle.cost ?: 0
        // Unknown coins (no inventory yet) count as enough, so the check here only blocks when the
        // balance is known.
        val tooFew = coins != null && coins < price
        overlayCoinCost.setIsReddened(tooFew)
        // The listener is chosen once, so a balance that changes later does not switch it.
        overlayExchangeButton.setOnClickListener(
            if (tooFew) PurchaseConfirmationClickListener(this, 1) else ActionClickListener(this, bundle)
        )
        // Each button gets the same listener class with its own integer code.
        overlayCancelButton.setOnClickListener(PurchaseConfirmationClickListener(this, 0))
        view.findViewById<ImageButton>(R.id.cannot_exchange_shop_button)
            .setOnClickListener(PurchaseConfirmationClickListener(this, 2))
        view.findViewById<ImageButton>(R.id.cannot_exchange_back_button)
            .setOnClickListener(PurchaseConfirmationClickListener(this, 3))

        // Registered last, after the views and listeners above exist.
        viewModel.state.observe(viewLifecycleOwner, StateDispatcher(this))
    }

    /**
     * Leaves the screen by the same back navigation as a failed lookup.
     */
    fun dismissDialog() {
        navigateBack()
    }
}
