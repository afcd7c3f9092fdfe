package app.flush

import settings.AppSettings

import sdk.UserSettings

import crash.CrashShield

internal class DeferredFlushTask(
    private val config: AppSettings?,
    private val appId: String
) : Tasks.Callback {
    override fun onCompleted() {
        // A missing config disables the flush, the same as one with enabled false.
        val configAllowsFlush = config != null && config.enabled

        // Read the user setting guarded by the crash shield; any failure counts as disabled.
        val userAllowsFlush = if (!CrashShield.isCrashing(UserSettings::class.java)) {
            try {
                UserSettings.instance.ensureInitialized()
                UserSettings.loggingSetting.isEnabled()
            } catch (e: Throwable) {
                CrashShield.handleThrowable(e, UserSettings::class.java)
                false
            }
        } else {
            // While the shield reports UserSettings as crashing, the setting is not read at all.
            false
        }

        // Flushing needs both the config and the user logging setting to allow it.
        if (configAllowsFlush && userAllowsFlush) {
            FlushManager.flush(appId)
        }
    }
}
