package consent

import api.AchievementsApiClient
import api.ClientScope
import api.PvpApiClient
import apiclient.ApiCallbacks
import apiclient.ApiParam
import apiclient.ApiSerializer
import app.quiz.cache.Pair as AppPair
import auth.BearerAuth
import com.mitenia.triviaquiz.MainActivity
import okhttp3.Call
import okhttp3.OkHttpClient
import org.openapitools.client.ApiException
import org.openapitools.client.JSON
import org.openapitools.client.model.ApiError as ErrorBody
import java.util.concurrent.TimeUnit

/**
 * Class for accessing trivia API endpoints
 */
interface TriviaApi {

    companion object {
        /** The game's server; the system property "triviaquiz.server" points it elsewhere. */
        private val BASE_URL: String
            get() = System.getProperty("triviaquiz.server") ?: "https://api.app-backend.example"
    }

    /** [TriviaApiUtils.callApiAsync] with this as the api. */
    fun <T> callApiAsync(
        token: String?,
        logTag: String,
        onSuccess: (T) -> Unit,
        onFailure: (ApiError) -> Unit,
        block: ClientScope.(ApiCallbacks<T>) -> Call
    ): Call = TriviaApiUtils.callApiAsync(this, token, logTag, onSuccess, onFailure, block)

    object TriviaApiUtils {

        /** Attempt to parse the message from an [ApiException] response body as an [ErrorBody].
         *  Falls back to a generic message if it cannot be parsed correctly. */
        fun getErrorMessage(responseBody: String?): String {
            // Falls back to a fixed text when MainActivity has no generic message set.
            var message: String = MainActivity.genericErrorMessage ?: "Failed to reach Trivia Quiz servers"
            // Null, empty or whitespace-only bodies return the fallback, which also keeps
            // trim()[0] below from failing on an empty string.
            if (responseBody.isNullOrBlank()) {
                return message
            }
            // Try to parse the text as an [ErrorBody] only if the response body starts with '<', '{' or '['.
            val firstChar = responseBody.trim()[0]
            // Bodies starting with a markup or JSON bracket are never returned raw; if parsing
            // fails, the fallback message is used instead.
            if ("<{[".contains(firstChar)) {
                try {
                    val apiError: ErrorBody = JSON().deserialize(responseBody, ErrorBody::class.java)
                    message = apiError.error.message
                } catch (exception: Exception) {
                    // Can't parse the responseBody as an ErrorBody, fall back to default.
                }
                return message
            }
            // The response body is plain text.
            return responseBody
        }

        /** Call an [action] which returns an object, and catch exceptions from API calls. */
        fun <T> callApi(
            api: TriviaApi,
            token: String? = null,
            logTag: String,
            action: ClientScope.() -> T
        ): AppPair<T?, ApiError?> {
            // Every call shares the single DefaultClient, so a token set here stays on it for
            // later calls that pass no token.
            val apiClient = DefaultClient
            val clientScope = ClientScope(apiClient)
            token?.let {
                val bearerAuth = apiClient.authentications["BearerAuth"] as? BearerAuth
                bearerAuth?.token = it
            }
            // The base path is reassigned on every call, so the shared client always targets
            // BASE_URL.
            clientScope.apiClient.basePath = BASE_URL
            // Only ApiException becomes an error pair; any other exception propagates to the
            // caller.
            return try {
                AppPair(clientScope.action(), null)
            } catch (exception: ApiException) {
                val message = getErrorMessage(exception.responseBody)
                // The error carries the HTTP code plus the parsed or fallback message; the result
                // side is null.
                AppPair<T?, ApiError?>(null, ApiErrorResponse(exception.code, message))
            }
        }

        /** Call an asynchronous API action. The [block] should return a generated `*Api`'s
         *  async function, and pass in the [ApiCallbacks] object given to the block. */
        fun <T> callApiAsync(
            api: TriviaApi,
            token: String? = null,
            logTag: String,
            onSuccess: (T) -> Unit,
            onFailure: (ApiError) -> Unit,
            block: ClientScope.(ApiCallbacks<T>) -> Call
        ): Call {
            // Uses the same shared client as callApi, but a call with no token clears the one on it.
            val apiClient = DefaultClient
            val clientScope = ClientScope(apiClient)
            token.let {
                val bearerAuth = apiClient.authentications["BearerAuth"] as? BearerAuth
                bearerAuth?.token = it
            }
            clientScope.apiClient.basePath = BASE_URL
            val failCallback: (ApiError) -> Unit = { error -> onFailure(error) }
            // Wraps the callbacks so that success and failure are both delivered on the main
            // thread.
            val callback = MainThreadApiCallback(onSuccess, api, logTag,failCallback)
            // The block must start the request with this callback; the returned Call allows
            // cancellation.
            return block(clientScope, callback)
        }

        /** Call an [action] on an [AchievementsApiClient], as [callApi] does. */
        fun <T> callAchievementsApi(
            api: TriviaApi,
            token: String? = null,
            logTag: String,
            action: AchievementsApiClient.() -> T
        ): AppPair<T?, ApiError?> = callApi(api, token, logTag) { AchievementsApiClient(apiClient).action() }

        /** Call an [action] on a [PvpApiClient] that uses the base path and the bearer token,
         *  and catch exceptions from API calls. */
        fun <T> callApiWithDefaults(
            api: TriviaApi,
            token: String? = null,
            logTag: String,
            action: PvpApiClient.() -> T
        ): AppPair<T?, ApiError?> {
            val apiClient = DefaultClient
            // Same as callApi, but the action runs on a PvpApiClient built on the shared client.
            val clientScope = PvpApiClient(apiClient)
            token?.let {
                val bearerAuth = apiClient.authentications["BearerAuth"] as? BearerAuth
                bearerAuth?.token = it
            }
            clientScope.apiClient.basePath = BASE_URL
            return try {
                AppPair(clientScope.action(), null)
            } catch (exception: ApiException) {
                val message = getErrorMessage(exception.responseBody)
                AppPair(null, ApiErrorResponse(exception.code, message))
            }
        }
    }

    /**
     * Shared serializer whose HTTP client uses one timeout value for all four settings.
     */
    object DefaultClient : ApiSerializer() {
        val httpClient = OkHttpClient.Builder().apply {
            // 50000 ms, that is 50 seconds.
            val timeout = 50000L
            callTimeout(timeout, TimeUnit.MILLISECONDS)
            connectTimeout(timeout, TimeUnit.MILLISECONDS)
            readTimeout(timeout, TimeUnit.MILLISECONDS)
            writeTimeout(timeout, TimeUnit.MILLISECONDS)
        }.build()
        override fun buildCall(
            path: String?,
            method: String?,
            query_list_params: List<ApiParam>?,
            collection_query_list_params: List<ApiParam>?,
            postBody: Any?,
            headerParams: MutableMap<String, String>?,
            cookieParams: MutableMap<String, String>?,
            formParams: MutableMap<String, Any>?,
            authNames: Array<String>?,
            callback: ApiCallbacks<*>?
        ): Call {
            // Trailing slashes are stripped from the path, so "/games/" is requested as "/games".
            val newRequest =
                buildRequest(
                    path?.trimEnd('/'),
                    method,
                    query_list_params,
                    collection_query_list_params,
                    postBody,
                    headerParams,
                    cookieParams,
                    formParams,
                    authNames,
                    callback
                )
            return httpClient.newCall(newRequest)
        }
    }
}
