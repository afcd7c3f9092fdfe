/*
 * Compile stand-in for Firebase datatransport's WorkInitializer (transport-runtime, not served on
 * Maven Central): what StateDispatcher's kind 2 reads. Nothing in the program creates one.
 */
package scheduling

import delivery.DeliveryContext
import eventstore.EventStore

class StartupScheduler(@JvmField val eventStore: EventStore, @JvmField val scheduler: Scheduler) {
    interface Scheduler {
        fun schedule(context: DeliveryContext, attempt: Int)
    }
}
