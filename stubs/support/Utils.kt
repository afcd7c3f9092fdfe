/*
 * Compile stand-in for Firebase datatransport's runtime Logging (transport-runtime, not served on
 * Maven Central), as StateDispatcher's kind 0 calls it: it writes to the Android log.
 */
package support

import android.util.Log

object Utils {
    @JvmStatic
    fun debug(tag: String, message: String, arg: Any?) {
        Log.d("TRuntime.$tag", String.format(message, arg))
    }

    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i("TRuntime.$tag", message)
    }

    @JvmStatic
    fun error(tag: String, message: String, e: Throwable) {
        Log.e("TRuntime.$tag", message, e)
    }
}
