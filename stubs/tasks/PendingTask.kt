/* Compile stand-ins for Play services Task and Continuation as StateDispatcher's kinds 7 and 8 use them. */
package tasks

interface PendingTask {
    fun isSuccess(): Boolean
    fun getResultValue(): Any?
    fun getFailure(): Exception?
}

fun interface TaskContinuation {
    fun handleResult(task: PendingTask): Any?
}
