/*
 * Stand-in for Google's Consent SDK (com.google.android.ads.consent:consent-library 1.0.x), which
 * is not served here. Only the members the program calls. No server locates the user, so the
 * location counts as unknown (treated as the EEA); the status is kept on the device, and the form
 * is a plain dialog offering personalised or non-personalised ads. Listeners run on the main thread.
 */
package com.google.ads.consent

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.net.URL

enum class ConsentStatus { UNKNOWN, NON_PERSONALIZED, PERSONALIZED }

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus?)
    fun onFailedToUpdateConsentInfo(errorDescription: String?)
}

abstract class ConsentFormListener {
    open fun onConsentFormLoaded() {}
    open fun onConsentFormOpened() {}
    open fun onConsentFormError(errorDescription: String?) {}
    open fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {}
}

class ConsentInformation private constructor(context: Context) {
    private val prefs = context.getSharedPreferences("consent_information", Context.MODE_PRIVATE)

    var consentStatus: ConsentStatus
        get() = ConsentStatus.valueOf(prefs.getString("status", null) ?: ConsentStatus.UNKNOWN.name)
        set(status) { prefs.edit().putString("status", status.name).apply() }

    fun setTagForUnderAgeOfConsent(underAge: Boolean) {
        prefs.edit().putBoolean("under_age", underAge).apply()
    }

    /** Without a server to place the user, the location is unknown. */
    fun isRequestLocationInEeaOrUnknown() = true

    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
        Handler(Looper.getMainLooper()).post {
            if (publisherIds.isEmpty()) listener.onFailedToUpdateConsentInfo("No publisher id")
            else listener.onConsentInfoUpdated(consentStatus)
        }
    }

    companion object {
        /** Every instance reads and writes the same stored answer. */
        @JvmStatic
        fun getInstance(context: Context) = ConsentInformation(context.applicationContext ?: context)
    }
}

class ConsentForm private constructor(
    private val context: Context,
    private val privacyUrl: URL,
    private val listener: ConsentFormListener?,
    private val personalized: Boolean,
    private val nonPersonalized: Boolean
) {
    private val main = Handler(Looper.getMainLooper())
    private var loaded = false

    fun load() {
        loaded = true
        main.post { listener?.onConsentFormLoaded() }
    }

    fun show() {
        if (!loaded || context !is Activity) {
            main.post { listener?.onConsentFormError("The form must be loaded, in an activity, before it shows") }
            return
        }
        var chosen: ConsentStatus? = null
        val dialog = AlertDialog.Builder(context)
            .setTitle("Ads and your data")
            .setMessage("May we show you ads chosen for you? Privacy policy: $privacyUrl")
            .setOnDismissListener { listener?.onConsentFormClosed(chosen, false) }
        val choose = { status: ConsentStatus ->
            chosen = status
            ConsentInformation.getInstance(context).consentStatus = status
        }
        if (personalized) dialog.setPositiveButton("Personalised ads") { _, _ -> choose(ConsentStatus.PERSONALIZED) }
        if (nonPersonalized) dialog.setNegativeButton("Non-personalised ads") { _, _ -> choose(ConsentStatus.NON_PERSONALIZED) }
        dialog.show()
        main.post { listener?.onConsentFormOpened() }
    }

    class Builder(private val context: Context, private val privacyUrl: URL) {
        private var listener: ConsentFormListener? = null
        private var personalized = false
        private var nonPersonalized = false
        fun withListener(listener: ConsentFormListener) = apply { this.listener = listener }
        fun withPersonalizedAdsOption() = apply { personalized = true }
        fun withNonPersonalizedAdsOption() = apply { nonPersonalized = true }
        fun build() = ConsentForm(context, privacyUrl, listener, personalized, nonPersonalized)
    }
}
