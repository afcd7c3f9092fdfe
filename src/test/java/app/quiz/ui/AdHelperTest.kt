/*
 * Checks that AdHelper builds ad requests from the stored consent status and loads a banner into a
 * container. Each case writes the consent answer directly through ConsentInformation before asking
 * for a request.
 */
package app.quiz.ui

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdHelperTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).create().get()

    private fun consent(status: ConsentStatus) {
        ConsentInformation.getInstance(activity).consentStatus = status
    }

    @Test
    fun userWhoRefusedPersonalisedAdsGetsNonPersonalisedRequests() {
        consent(ConsentStatus.NON_PERSONALIZED)
        // NON_PERSONALIZED consent adds AdMob network extras carrying npa set to "1".
        val extras = AdHelper.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter::class.java)
        assertEquals("1", extras!!.getString("npa"))

        consent(ConsentStatus.PERSONALIZED)
        // Personalised consent adds no AdMob extras bundle at all.
        assertNull(AdHelper.buildAdRequest(activity).getNetworkExtrasBundle(AdMobAdapter::class.java))

        // Without an answer no ad may be requested at all.
        consent(ConsentStatus.UNKNOWN)
        assertThrows(RuntimeException::class.java) { AdHelper.buildAdRequest(activity) }
    }

    @Test
    fun bannerLoadsIntoItsContainer() {
        consent(ConsentStatus.NON_PERSONALIZED)
        val container = FrameLayout(activity)
        var failed = false
        // The failure callback only flips a flag, so the test can assert that loading did not
        // fail.
        AdHelper.loadBanner(container, activity, AdHelper.getAdSize(activity)) { failed = true }
        // The banner loads on the main looper, so the looper is idled before the container is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val banner = container.getChildAt(0) as AdView
        // The banner's first child shows text marking the request as non-personalised, matching
        // the consent set above.
        assertEquals("Ad (non-personalised)", (banner.getChildAt(0) as TextView).text)
        assertFalse(failed)
    }
}
