/*
 * Builds and loads ads: a banner added into a given container, rewarded ads delivered through
 * callbacks, and a banner size that fits the screen width. Both loaders get their request from
 * buildAdRequest, which reads the stored consent state and adds the non-personalized flag when
 * needed. Consent must be settled before either loader runs, or building the request throws.
 */
package app.quiz.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mitenia.triviaquiz_ao.R
import java.lang.ref.WeakReference

object AdHelper {

    @JvmStatic
    fun loadBanner(
        adContainer: FrameLayout,
        activity: Activity?,
        adSize: AdSize,
        failureHandler: () -> Unit
    ) {
        // With no activity, nothing is added and failureHandler is not called.
        if (activity == null) return

        val ad = AdView(activity)
        // The listener holds the activity weakly. It calls failureHandler, ignoring the activity
        // and error, only while the activity is still reachable.
        ad.setAdListener(
            WeakActivityAdListener(
                WeakReference(activity)
            ) { _, error -> failureHandler() })
        ad.setAdUnitId(activity.getString(R.string.banner_ad_unit_id))
        ad.setAdSize(adSize)
        // The view goes into the container before loading, so it is in the layout when the ad
        // arrives.
        adContainer.addView(ad)

        ad.loadAd(buildAdRequest(activity))
    }

    @JvmStatic
    fun loadAd(
        context: Context,
        unitId: String,
        loadHandler: (RewardedAd) -> Unit,
        failureHandler: (LoadAdError) -> Unit
    ) {
        val adRequest = buildAdRequest(context)
        val loadCallback = object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) = loadHandler(ad)

            override fun onAdFailedToLoad(error: LoadAdError) {
                Log.e("AD_LOAD", "Failed with error: $error")
                failureHandler(error)
            }
        }
        RewardedAd.load(context, unitId, adRequest, loadCallback)
    }

    @JvmStatic
    fun getAdSize(activity: Activity): AdSize {
        val outMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels
        val density = outMetrics.density

        // Converts pixels to dp: a 1080 px wide screen at density 2.625 gives 411.
        val adWidth = (widthPixels / density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    @JvmStatic
    fun buildAdRequest(context: Context): AdRequest {
        val adRequestBuilder = AdRequest.Builder()
        // Request non-personalized ads when the user consented only to those
        val info = ConsentInformation.getInstance(context)
        // Outside the EEA the && short-circuits, so consent is not checked and no flag is added.
        // Inside the EEA or when the location is unknown, a status other than the two listed
        // throws.
        val wantsNpa = info.isRequestLocationInEeaOrUnknown() && when (info.consentStatus) {
            ConsentStatus.PERSONALIZED -> false
            ConsentStatus.NON_PERSONALIZED -> true
            else -> {
                // No consent given yet
                throw RuntimeException("Attempted to create ad for non-consenting user")
            }
        }
        if (wantsNpa) {
            val npaBundle = Bundle()
            npaBundle.putString("npa", "1")
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter::class.java, npaBundle)
        }
        return adRequestBuilder.build()
    }

}
