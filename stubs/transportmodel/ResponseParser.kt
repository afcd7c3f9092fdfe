/*
 * Compile stand-in for Firebase datatransport's LogResponse (transport-backend-cct, not served on
 * Maven Central), as StateDispatcher's kind 0 reads it: the wait before the next request.
 */
package transportmodel

import java.io.IOException
import java.io.Reader

class UploadResponse(@JvmField val waitMillis: Long)

object ResponseParser {
    /** Reads `"next_request_wait_millis"` from a JSON body; 0 when it has none. */
    @JvmStatic
    @Throws(IOException::class)
    fun parse(reader: Reader): Any {
        val match = Regex("\"next_request_wait_millis\"\\s*:\\s*\"?(\\d+)").find(reader.readText())
        return UploadResponse(match?.groupValues?.get(1)?.toLong() ?: 0L)
    }
}
