/*
 * Compile stand-ins for firebase-crashlytics' SessionReportingCoordinator and
 * CrashlyticsReportWithSessionId (not served on Maven Central), as StateDispatcher's kind 7 uses them.
 */
package crashreport

import reportfiles.ReportFileStore

class ReportUploader(@JvmField val reportStore: ReportFileStore)

interface SentReport {
    fun getSessionId(): String
}
