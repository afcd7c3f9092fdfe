/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 20.x), which is not
 * served here. Only the members the program calls. No ad network is asked: a banner loads at once
 * and shows a plain placeholder of its size, saying whether it was asked for non-personalised ads.
 * Listeners are called on the main thread. See rewarded/ for the rewarded ad.
 */
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(error: AdError) {}
    open fun onAdDismissedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

class AdRequest private constructor(private val networkExtras: Map<Class<*>, Bundle>) {
    /** The extras given for an adapter, such as AdMobAdapter's "npa" = "1" (non-personalised). */
    fun getNetworkExtrasBundle(adapterClass: Class<*>): Bundle? = networkExtras[adapterClass]

    internal val nonPersonalized get() = networkExtras.values.any { it.getString("npa") == "1" }

    class Builder {
        private val extras = HashMap<Class<*>, Bundle>()
        fun addNetworkExtrasBundle(adapterClass: Class<*>, extras: Bundle) = apply { this.extras[adapterClass] = extras }
        fun build() = AdRequest(HashMap(extras))
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val INVALID = AdSize(0, 0)

        /** A banner as wide as asked, its height scaled to the width within 50 to 90 dp. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, adWidth: Int): AdSize {
            val resources = (context.applicationContext ?: context).resources
            val displayMetrics = resources?.displayMetrics
            // A height of -1 marks missing resources and selects the fallback size.
            val screenHeight = if (resources != null && displayMetrics != null && resources.configuration != null) {
                Math.round(displayMetrics.heightPixels / displayMetrics.density)
            } else {
                -1
            }
            return if (screenHeight == -1) {
                INVALID
            } else {
                // Height scaled to the width, capped at 15% of the screen height (90 at most), 50 at least
                val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
                val height = Math.max(
                    Math.min(
                        when {
                            // Each branch scales from a standard banner width; e.g. 411 falls to the
                            // last branch, round(411 / 320 * 50) = 64.
                            adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                            adWidth > 632 -> 81
                            adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                            adWidth > 432 -> 68
                            else -> Math.round(adWidth / 320.0f * 50.0f)
                        }, maxHeight
                    ), 50
                )
                AdSize(adWidth, height)
            }
        }
    }
}

/** A banner: loading shows a grey placeholder box of the ad's size. */
class AdView(context: Context) : FrameLayout(context) {
    private var adListener: AdListener? = null
    private var adUnitId: String? = null
    private var adSize: AdSize? = null

    fun setAdListener(listener: AdListener) { adListener = listener }
    fun setAdUnitId(adUnitId: String) { this.adUnitId = adUnitId }
    fun setAdSize(adSize: AdSize) { this.adSize = adSize }

    fun loadAd(request: AdRequest) {
        val size = adSize
        if (size == null || size.width <= 0 || size.height <= 0 || adUnitId.isNullOrEmpty()) {
            post { adListener?.onAdFailedToLoad(LoadAdError(1, "Invalid ad size or ad unit id", "com.google.android.gms.ads")) }
            return
        }
        val dp = { v: Int -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v.toFloat(), resources.displayMetrics).toInt() }
        removeAllViews()
        addView(TextView(context).apply {
            text = if (request.nonPersonalized) "Ad (non-personalised)" else "Ad"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0))
            setTextColor(Color.rgb(0x21, 0x21, 0x21))
        }, LayoutParams(dp(size.width), dp(size.height), Gravity.CENTER))
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }
}

object MobileAds {
    @Volatile private var appMuted = false

    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        Handler(Looper.getMainLooper()).post { listener.onInitializationComplete(InitializationStatus()) }
    }

    @JvmStatic
    fun setAppMuted(muted: Boolean) { appMuted = muted }
}
