/* Compile stand-in for Crashlytics' logger (see ../analytics/CrashlyticsInternals.kt): writes to logcat. */
package logging

import android.util.Log

object Logger {
    fun debug(message: String) { Log.d("FirebaseCrashlytics", message) }
    fun error(message: String) { Log.e("FirebaseCrashlytics", message) }
}
