/* Compile stand-in for facebook-core's user settings (see ../app/flush/FlushManager.kt). */
package sdk

object UserSettings {
    val instance = this
    val loggingSetting = Setting()

    fun ensureInitialized() {}

    /** A user setting the app never turns on, so it stays at the SDK's default: off. */
    class Setting {
        fun isEnabled() = false
    }
}
