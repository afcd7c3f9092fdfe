/*
 * Task completion callback that flushes events for one app id, but only when the fetched app
 * settings enable codeless events and the user logging setting reads as enabled.
 */
package app.flush

import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.instrument.crashshield.CrashShieldHandler

import sdk.UserSettings

internal class DeferredFlushTask(
    private val config: FetchedAppSettings?,
    private val appId: String
) : Tasks.Callback {
    override fun onCompleted() {
        // A null config counts as disallowing, so no fetched settings means no flush.
        val configAllowsFlush = config != null && config.codelessEventsEnabled

        // Read the user setting guarded by the crash shield; any failure counts as disabled.
        val userAllowsFlush = if (!CrashShieldHandler.isObjectCrashing(UserSettings::class.java)) {
            try {
                UserSettings.instance.ensureInitialized()
                UserSettings.loggingSetting.isEnabled()
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(e, UserSettings::class.java)
                false
            }
        } else {
            false
        }

        if (configAllowsFlush && userAllowsFlush) {
            FlushManager.flush(appId)
        }
    }
}
