package app.quiz.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.mitenia.triviaquiz_ao.R
import java.lang.ref.WeakReference
import l5.e_2
import l5.f_2
import l5.h_2
import l5.k_2
import o6.p10
import o6.q10
import o6.qj

object AdHelper {

    @JvmStatic
    fun loadBanner(
        adContainer: FrameLayout,
        activity: Activity?,
        adSize: f_2,
        failureHandler: () -> Unit
    ) {
        // Without an activity there is nothing to attach the banner to, so the call returns
        // without loading anything or calling the failure handler.
        if (activity == null) return

        val ad = h_2(activity)
        // The listener holds the activity only weakly, so a pending load does not keep a finished
        // activity alive.
        ad.setAdListener(
            WeakActivityAdListener(
                WeakReference(activity)
            ) { _, error -> failureHandler() })
        ad.setAdUnitId(activity.getString(R.string.banner_ad_unit_id))
        ad.setAdSize(adSize)
        // The view is added to the container before the request is sent.
        adContainer.addView(ad)

        // Building the request throws when the user has not given consent, after the view is
        // already in the container.
        ad.a(buildAdRequest(activity))
    }

    @JvmStatic
    fun loadAd(
        context: Context,
        unitId: String,
        loadHandler: (z5.a_2) -> Unit,
        failureHandler: (k_2) -> Unit
    ) {
        val adRequest = buildAdRequest(context)
        // Both callbacks run the caller's handler; failures are also logged under the AD_LOAD tag.
        val loadCallback = object : z5.b_2() {
            override fun b(ad: z5.a_2) = loadHandler(ad)

            override fun a(error: k_2) {
                Log.e("AD_LOAD", "Failed with error: $error")
                failureHandler(error)
            }
        }
        val loader = p10(context, unitId)
        val request = adRequest.a
        try {
            val service = loader.a
            // When the loader has no service the load is silently skipped and neither handler is
            // called.
            if (service != null) {
                service.n2(qj.a.a(loader.b, request), q10(loadCallback, loader))
            }
        } catch (e: RemoteException) {
            j.a_2.H("#007 Could not call remote method.", e)
        }
    }

    @JvmStatic
    fun getAdSize(activity: Activity): f_2 {
        val outMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(outMetrics)

        val widthPixels = outMetrics.widthPixels
        val density = outMetrics.density

        // Width in density-independent units, e.g. 1080 px at density 2.625 gives 411.
        val adWidth = (widthPixels / density).toInt()

        val resources = (activity.applicationContext ?: activity).resources
        val displayMetrics = resources?.displayMetrics
        // A height of -1 marks missing resources and selects the fallback size.
        val screenHeight = if (resources != null && displayMetrics != null && resources.configuration != null) {
            Math.round(displayMetrics.heightPixels / displayMetrics.density)
        } else {
            -1
        }
        val adSize = if (screenHeight == -1) {
            f_2.q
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
            f_2(adWidth, height)
        }
        // The flag is set on both the computed size and the fallback.
        adSize.d = true
        return adSize
    }

    @JvmStatic
    fun buildAdRequest(context: Context): e_2 {
        val adRequestBuilder = e_2.a_2()
        // Request non-personalized ads when the user consented only to those
        val info = ConsentInformation.e(context)
        // When consent does not apply to the user, a personalized request is built and the consent
        // status is never checked.
        val wantsNpa = info.g() && when (info.b()) {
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
            adRequestBuilder.a(AdMobAdapter::class.java, npaBundle)
        }
        return e_2(adRequestBuilder)
    }

}
