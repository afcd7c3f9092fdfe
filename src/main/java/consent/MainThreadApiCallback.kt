/*
 * Adapts ApiCallbacks to two plain lambdas and posts each result to the main looper, so onSuccess
 * and onFailure run on the main thread. On failure, the response body is reduced to a message by
 * getErrorMessage and paired with the exception's code.
 */
package consent

import android.os.Handler
import android.os.Looper
import apiclient.ApiCallbacks
import org.openapitools.client.ApiException

internal class MainThreadApiCallback<T>(
    private val onSuccess: (T) -> Unit,
    api: TriviaApi,
    logTag: String,
    private val onFailure: (ApiError) -> Unit,
) : ApiCallbacks<T> {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Upload and download progress reports are ignored.
     */
    override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
    }

    override fun onFailure(e: ApiException, statusCode: Int, responseHeaders: Map<String, List<String>>) {
        val message = TriviaApi.TriviaApiUtils.getErrorMessage(e.responseBody)

        handler.post { onFailure(ApiErrorResponse(e.code, message)) }
    }

    override fun onSuccess(result: T, statusCode: Int, responseHeaders: Map<String, List<String>>) {
        handler.post() { onSuccess(result) } //invoke onSuccess on the ui thread
    }

    override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
    }
}
