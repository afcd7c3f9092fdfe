/* Compile stand-ins for firebase-components' Deferred and Provider (not served on Maven Central). */
package deferred

interface ValueProvider {
    fun get(): Any?
}

interface DeferredValue {
    fun interface ReadyHandler {
        fun onNativeComponentReady(provider: ValueProvider)
    }
}
