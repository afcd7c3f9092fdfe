/*
 * Compile stand-ins for Firebase datatransport's SQLiteEventStore parts (transport-runtime, not
 * served on Maven Central) that StateDispatcher's kinds 1, 2 and 5 use. Nothing in the program
 * creates them.
 */
package eventstore

import delivery.DeliveryContext

interface EventStore {
    fun loadActiveContexts(): Iterable<DeliveryContext>

    /** A metadata row of an event: a key and its value. */
    data class MetadataEntry(val key: String?, val value: String?, val extra: Any?)

    fun interface QueryFunction {
        fun execute(arg: Any?): Any?
    }
}

interface EventStoreTask {
    fun runTask(): Any?
}
