package consent

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.quiz.ui.AdHelper
import com.google.android.gms.ads.AdSize

/**
 * A screen with a banner in [adContainer], loaded by [loadBannerAd]. The banner shows while the
 * host activity, a [PremiumHost], says ads should show.
 */
interface AdHost {
    val adContainer: FrameLayout

    fun loadBannerAd(adSize: AdSize)

    /** Once the view exists: a fresh banner. */
    fun attachAds(activity: Activity) {
        // Cleared first so refreshAds finds no child and loads a new banner.
        adContainer.removeAllViews()
        refreshAds(activity)
    }

    /** On resume and when premium changes: drops the banner when ads are off, else loads one if there is none. */
    fun refreshAds(activity: Activity) {
        val container = adContainer
        // Only an explicit false hides ads. A host that is not a PremiumHost, or gives no answer,
        // shows them.
        if ((activity as? PremiumHost)?.shouldShowAds(true) == false) {
            container.removeAllViews()
            container.visibility = View.GONE
        } else if (container.childCount == 0) {
            container.visibility = View.VISIBLE
            loadBannerAd(AdHelper.getAdSize(activity))
        }
    }

    /** Drops the banner. */
    fun detachAds(activity: Activity) {
        adContainer.removeAllViews()
    }
}
