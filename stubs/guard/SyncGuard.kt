/* Compile stand-in for Firebase datatransport's SynchronizationGuard (transport-runtime, not served on Maven Central). */
package guard

interface SyncGuard {
    fun interface Section {
        fun call(): Any?
    }
}
