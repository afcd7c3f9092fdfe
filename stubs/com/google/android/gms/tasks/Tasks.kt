/* Stand-in for Google Play services Tasks (play-services-tasks, not served here): a finished task. */
package com.google.android.gms.tasks

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

/** A task that has already finished; listeners run on the main thread. */
class Task<TResult> internal constructor(private val value: TResult?, val exception: Exception?) {
    val isComplete get() = true
    val isSuccessful get() = exception == null
    val result: TResult get() = if (exception == null) value as TResult else throw RuntimeException(exception)

    fun addOnCompleteListener(listener: OnCompleteListener<TResult>): Task<TResult> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }

    companion object {
        internal fun <T> forResult(value: T) = Task(value, null)
    }
}
