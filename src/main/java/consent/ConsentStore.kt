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
 * Remembers whether the consent form has been shown to this screen; the user's answer is kept by
 * the Consent SDK.
 */
internal interface ConsentStore {

    fun isConsentFormShown(): Boolean

    fun setConsentFormShown(shown: Boolean)

    object ConsentHelper {

        /**
         * Deletes the offline notification channel, if it exists.
         */
        fun clearNotificationChannel(store: ConsentStore, context: Context) {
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
            store: ConsentStore,
            fragment: Fragment,
            shouldRequestConsentIfPersonalised: Boolean,
            soundEnabled: Boolean,
            onCompletion: (result: Boolean, consentStatus: ConsentStatus?) -> Unit
        ) {
            // Does nothing, and never calls onCompletion, when the fragment is not attached to an
            // activity.
            val context = fragment.activity ?: return
            val consentInformation = ConsentInformation.getInstance(context)
            consentInformation.setTagForUnderAgeOfConsent(ConsentDefaults.tagForUnderAgeOfConsent)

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

                        MobileAds.initialize(context, AdsInitListener(store, context))

                        val isAdsMuted = !soundEnabled
                        // Ads are muted whenever soundEnabled is false.
                        MobileAds.setAppMuted(isAdsMuted)
                        onCompletion(true, consentStatus)
                    } else {
                        // Otherwise show the consent form.
                        showConsentForm(store, fragment, soundEnabled, onCompletion)
                    }
                }
            })
        }

        fun showConsentForm(
            store: ConsentStore,
            fragment: Fragment,
            soundEnabled: Boolean,
            onCompletion: (result: Boolean, consentStatus: ConsentStatus?) -> Unit
        ) {
            // Returns without calling onCompletion when there is no activity.
            val context = fragment.activity ?: return
            // The form, its error and the 8-second check below may each answer; only the first
            // answer reaches onCompletion.
            var answered = false
            val complete = { result: Boolean, consentStatus: ConsentStatus? ->
                if (!answered) onCompletion(result, consentStatus)
                answered = true
            }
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

                    // The form is marked as shown before it shows, so the 8-second check below will
                    // not report failure afterwards. A screen that has shown it once is not shown
                    // it again: that request is answered without a choice.
                    val formShown = store.isConsentFormShown()
                    if (!formShown) {
                        store.setConsentFormShown(true)
                        form?.show()
                    } else {
                        complete(false, null)
                    }
                }

                override fun onConsentFormOpened() {
                }

                override fun onConsentFormError(errorDescription: String?) {
                    complete(false, null)
                }

                // Only personalised or non-personalised statuses count as success; anything else
                // reports failure.
                override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                    if (consentStatus == ConsentStatus.PERSONALIZED ||
                        consentStatus == ConsentStatus.NON_PERSONALIZED)
                    {
                        MobileAds.initialize(context, FormAdsInitListener(store, context))
                        MobileAds.setAppMuted(!soundEnabled)
                        complete(true, consentStatus)
                    } else {
                        // error
                        complete(false, null)
                    }
                }

            })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build()
            // onCompletion runs once: from the timeout or from the form, whichever answers first.
            form.load()

            // Report failure if the form has not shown after 8 seconds.
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs on the main looper 8000 ms after the form is requested.
                if (!store.isConsentFormShown()) {
                    complete(false, null)
                }
            }, 8000)
        }
    }
}
