package consent

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import java.net.MalformedURLException
import com.google.android.gms.ads.MobileAds
import java.net.URL

/**
 * Persists whether consent has been recorded.
 */
internal interface ConsentStore {

    fun hasConsent(): Boolean

    fun setConsent(consent: Boolean)

    object ConsentHelper {

        /**
         * Deletes the offline notification channel, if it exists.
         */
        fun clearNotificationChannel(preferences: ConsentStore, context: Context) {
            // Notification channels only exist on API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.deleteNotificationChannel(
                    "offline_notification_channel"
                )
            }
        }

        fun requestConsent(
            preferences: ConsentStore,
            fragment: Fragment,
            shouldRequestConsentIfPersonalised: Boolean,
            adsEnabled: Boolean,
            onCompletion: (result: Boolean, consentStatus: ConsentStatus?) -> Unit
        ) {
            // Does nothing, and never calls onCompletion, when the fragment is not attached to an
            // activity.
            val context = fragment.activity ?: return
            val consentInformation = ConsentInformation.getInstance(context)
            consentInformation.setTagForUnderAgeOfConsent(ConsentDefaults.value)

            val publisherId = "pub-0000000000000000"
            consentInformation.requestConsentInfoUpdate(arrayOf(publisherId), object : ConsentInfoUpdateListener {
                override fun onFailedToUpdateConsentInfo(errorDescription: String?) {
                    // The consent status could not be determined.
                    onCompletion(false, null)
                }

                // Ads start without a form when the user does not prefer ad-free, or when status
                // is personalised or non-personalised and no re-request is asked.
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus?) {
                    val userPrefersAdFree = consentInformation.isRequestLocationInEeaOrUnknown()
                    // Initialise ads straight away when no consent form is needed.

                    if ((consentStatus == ConsentStatus.PERSONALIZED ||
                                consentStatus == ConsentStatus.NON_PERSONALIZED)
                        && !shouldRequestConsentIfPersonalised
                        || !userPrefersAdFree) {

                        MobileAds.initialize(context, AdsInitListener(preferences, context))

                        val isAdsMuted = !adsEnabled
                        // Ads are muted whenever adsEnabled is false.
                        MobileAds.setAppMuted(isAdsMuted)
                        onCompletion(true, consentStatus)
                    } else {
                        // Otherwise show the consent form.
                        showConsentForm(preferences, fragment, onCompletion)
                    }
                }
            })
        }

        fun showConsentForm(
            preferences: ConsentStore,
            fragment: Fragment,
            onCompletion: (result: Boolean, consentStatus: ConsentStatus?) -> Unit
        ) {
            // Returns without calling onCompletion when there is no activity.
            val context = fragment.activity ?: return
            var privacyUrl: URL
            try {
                privacyUrl = URL("https://policy-files.example/Privacy+Policy.pdf")
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                // Reports failure if the privacy URL cannot be built.
                onCompletion(false, null)
                return
            }
            var form: ConsentForm? = null
            form = ConsentForm.Builder(context, privacyUrl).withListener(object : ConsentFormListener() {
                override fun onConsentFormLoaded() {
                    // Consent form loaded successfully.
                    // The activity may have finished while the form was loading.
                    if (context.isFinishing) {
                        Log.e("AdInitialisation", "Form loaded, but the app is finished")
                        return
                    }

                    // Consent is marked as given before the form is shown, so the 8-second check
                    // below will not report failure afterwards.
                    val consent = preferences.hasConsent()
                    if (!consent) {
                        preferences.setConsent(true)
                        form?.show()
                    }
                }

                override fun onConsentFormOpened() {
                }

                override fun onConsentFormError(errorDescription: String?) {
                }

                // Only personalised or non-personalised statuses count as success; anything else
                // reports failure.
                override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                    if (consentStatus == ConsentStatus.PERSONALIZED ||
                        consentStatus == ConsentStatus.NON_PERSONALIZED)
                    {
                        MobileAds.initialize(context, FormAdsInitListener(preferences, context))
                        onCompletion(true, consentStatus)
                    } else {
                        // error
                        onCompletion(false, null)
                    }
                }

            })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build()
            // onCompletion may run twice: once from the timeout and again when the form closes.
            form.load()

            // Report failure if consent is still missing after 8 seconds.
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main looper 8000 ms after the form is requested.
                if (!preferences.hasConsent()) {
                    onCompletion(false, null)
                }
            }, 8000)
        }
    }
}
