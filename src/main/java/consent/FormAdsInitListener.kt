package consent

import android.content.Context
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Once ads are initialised after the consent form closed, clears the offline notification channel.
 */
internal class FormAdsInitListener(
    private val store: ConsentStore,
    private val context: Context
) : OnInitializationCompleteListener {
    /**
     * Runs whatever the status reports, so adapters that failed to start still clear the channel.
     */
    override fun onInitializationComplete(status: InitializationStatus) {
        ConsentStore.ConsentHelper.clearNotificationChannel(store, context)
    }
}
