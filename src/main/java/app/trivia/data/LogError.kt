/*
 * Logs an API error at error level under the storage holder's tag; the message is empty unless the
 * error is an ApiErrorResponse.
 */
package app.trivia.data

import android.util.Log
import consent.ApiError
import consent.ApiErrorResponse

class LogError(private val owner: StorageHolder) : (ApiError) -> Unit {
    override fun invoke(err: ApiError) {
        Log.e(
            owner.tag,
            (err as? ApiErrorResponse)?.message ?: "",
        )
    }
}
