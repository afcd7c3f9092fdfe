/*
 * Stand-in for Google Mobile Ads' rewarded ad (see ../PlayServicesAds.kt). Loading succeeds at once;
 * showing opens a plain dialog standing for the ad, and closing it reports the reward, then the
 * dismissal. An ad shows once, as a real one does.
 */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardItem internal constructor(val amount: Int, val type: String)

class ServerSideVerificationOptions private constructor(val customData: String?) {
    class Builder {
        private var customData: String? = null
        fun setCustomData(customData: String) = apply { this.customData = customData }
        fun build() = ServerSideVerificationOptions(customData)
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

class RewardedAd private constructor(private val adUnitId: String) {
    private var fullScreenContentCallback: FullScreenContentCallback? = null
    private var options: ServerSideVerificationOptions? = null
    private var shown = false

    fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { fullScreenContentCallback = callback }
    fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) { this.options = options }

    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        val callback = fullScreenContentCallback
        if (shown) {
            callback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown.", DOMAIN))
            return
        }
        shown = true
        AlertDialog.Builder(activity)
            .setTitle("Rewarded ad")
            .setMessage("This stands for the ad. Close it to collect your reward.")
            .setPositiveButton("Close") { _, _ ->
                listener.onUserEarnedReward(RewardItem(1, "reward"))
            }
            .setOnDismissListener { callback?.onAdDismissedFullScreenContent() }
            .show()
        callback?.onAdShowedFullScreenContent()
    }

    companion object {
        private const val DOMAIN = "com.google.android.gms.ads"

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            Handler(Looper.getMainLooper()).post {
                if (adUnitId.isEmpty()) callback.onAdFailedToLoad(LoadAdError(1, "Invalid ad unit id", DOMAIN))
                else callback.onAdLoaded(RewardedAd(adUnitId))
            }
        }
    }
}
