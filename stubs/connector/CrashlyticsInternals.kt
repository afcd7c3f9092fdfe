/* Compile stand-in for Firebase's analytics connector (see ../analytics/CrashlyticsInternals.kt). */
package connector

import android.os.Bundle

interface EventConnector {
    fun logEvent(origin: String, name: String, params: Bundle?)
}
