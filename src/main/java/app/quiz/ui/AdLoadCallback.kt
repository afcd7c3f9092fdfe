/*
 * Adapts two lambdas to the interstitial load callback, so callers pass plain functions; a failed
 * load is logged under AD_LOAD before onFailed receives the error.
 */
package app.quiz.ui

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdLoadCallback(
    private val onLoaded: (InterstitialAd) -> Unit,
    private val onFailed: (LoadAdError) -> Unit
) : InterstitialAdLoadCallback() {

    override fun onAdLoaded(ad: InterstitialAd) = onLoaded(ad)

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.e("AD_LOAD", "Failed with error: $error")
        onFailed(error)
    }

}
