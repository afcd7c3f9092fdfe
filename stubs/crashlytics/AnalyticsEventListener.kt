/* Compile stand-in for Crashlytics' analytics event receiver (see ../analytics/CrashlyticsInternals.kt). */
package crashlytics

import android.os.Bundle

interface AnalyticsEventListener {
    fun onAnalyticsEvent(name: String, params: Bundle)
}
