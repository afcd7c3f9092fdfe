/*
 * Compile stand-in for firebase-crashlytics' CrashlyticsReportPersistence (not served on Maven
 * Central): its report folders and the file listing StateDispatcher's kind 7 uses.
 */
package reportfiles

import java.io.File
import java.io.FilenameFilter

class ReportFileStore(@JvmField val reportsDir: File, @JvmField val priorityReportsDir: File, @JvmField val nativeReportsDir: File) {
    companion object {
        @JvmStatic
        fun listMatching(dir: File, filter: FilenameFilter): List<File> = dir.listFiles(filter)?.toList() ?: emptyList()

        @JvmStatic
        fun combine(vararg lists: List<File>): List<File> = ArrayList<File>().apply { lists.forEach { addAll(it) } }
    }
}

/** Files of one session: their names start with its id. */
class SessionFileFilter(private val sessionId: String) : FilenameFilter {
    override fun accept(dir: File, name: String) = name.startsWith(sessionId)
}
