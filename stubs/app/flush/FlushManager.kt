/*
 * Compile stand-ins for facebook-core internals (internal or private to the SDK, so out of reach of
 * the program's code) that src/main/java/app/flush/DeferredFlushTask.kt, a copy of the SDK's
 * codeless shake listener, calls. Nothing in the program runs that copy.
 */
package app.flush

internal object Tasks {
    fun interface Callback {
        fun onCompleted()
    }
}

internal object FlushManager {
    /** The SDK asks its server whether a codeless setup session is open; there is none here. */
    fun flush(appId: String) {}
}
