/*
 * Keeps the signed-in user's state in local storage and wraps the user-related API calls. The read
 * methods rebuild User and LoginToken objects from stored strings, and isLoggedIn depends only on
 * whether a token is stored. Each network method goes through callApiAsync with a name, success
 * and failure handlers, and a ClientScope lambda that builds a Call and passes it to executeAsync.
 * getScore passes the stored token as the first argument, while getUploadUrl and checkUsername
 * pass null. setAdsRemoved writes through edit and skips the write when the value has not changed.
 */
package app.trivia.data

import android.content.Context
import android.net.Uri
import com.mitenia.triviaquiz.traits.LocalStorage
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.edit
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getBoolean
import com.mitenia.triviaquiz.traits.LocalStorage.LocalStorageHelper.getString
import com.mitenia.triviaquiz.widgets.ProfilePictureView
import consent.ApiError
import consent.TriviaApi
import app.quiz.cache.PictureUploadTask
import okhttp3.Call
import org.openapitools.client.ApiException
import org.openapitools.client.model.Flag
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.ProfilePictureUploadUrlResponse
import org.openapitools.client.model.Score
import org.openapitools.client.model.User
import org.openapitools.client.model.UsernameCheck
import apiclient.ApiCallbacks
import apiclient.ApiParam
import api.CheckUsernameType
import api.ClientScope
import api.GetScoreType
import api.UploadUrlType
import java.util.UUID

class UserRepository(appContext: Context) : TriviaApi, LocalStorage {
    @JvmField
    var storage = LocalStorageHelper.createHolder(this, appContext)

    /**
     * Meets LocalStorage by returning the current storage, so reassigning storage changes what
     * this getter gives.
     */
    override val holder
        get() = storage

    /**
     * Returns null unless the uuid, username and profile picture URL are all stored. The flag is
     * optional.
     */
    fun getUser(): User? {
        val uuid = getString(LocalStorage.PrefKey.USER_UUID) ?: return null
        val username = getString(LocalStorage.PrefKey.USER_USERNAME) ?: return null
        val profilePictureUrl = getString(LocalStorage.PrefKey.USER_PROFILE_PICTURE) ?: return null
        val flagCode = getString(LocalStorage.PrefKey.USER_FLAG_CODE)
        val flagLabel = getString(LocalStorage.PrefKey.USER_FLAG_LABEL)
        val flagAssetUrl = getString(LocalStorage.PrefKey.USER_FLAG_ASSET_URL)
        // A Flag is built only when its code, label and asset URL are all present. If any part is
        // missing, the flag is null rather than partly filled.
        val flag = when {
            flagCode != null && flagLabel != null && flagAssetUrl != null -> Flag().also {
                it.code = flagCode
                it.label = flagLabel
                it.assetUrl = flagAssetUrl
            }
            else -> null
        }
        return User().also {
            // UUID.fromString throws IllegalArgumentException if the stored text is not a valid
            // UUID.
            it.uuid = UUID.fromString(uuid)
            it.username = username
            it.profilePictureUrl = profilePictureUrl
            it.flag = flag
        }
    }

    /**
     * With no stored token this returns null. Otherwise the LoginToken holds only the token
     * string.
     */
    fun getLoginToken(): LoginToken? {
        val token = getString(LocalStorage.PrefKey.LOGIN_TOKEN) ?: return null
        return LoginToken().also { it.token = token }
    }

    /**
     * Reads storage on every call. Nothing is cached in the repository.
     */
    fun isLoggedIn() = getLoginToken() != null

    /**
     * Passes the stored token, or null when none is stored, to callApiAsync. The lambda reuses
     * getScoreCall and decodes the response with GetScoreType.
     */
    fun getScore(onSuccess: (Score) -> Unit, onFailure: (ApiError) -> Unit) {
        callApiAsync(
            getLoginToken()?.token, "getScore", onSuccess, onFailure,
            fun ClientScope.(callbacks: ApiCallbacks<Score>): Call {
                val localVarCall = getScoreCall(callbacks)
                // The same callbacks go to getScoreCall and to executeAsync, and then the Call is
                // returned to callApiAsync.
                apiClient.executeAsync(localVarCall, GetScoreType(this).type, callbacks)
                return localVarCall
            })
    }

    fun getUploadUrl(
        uri: Uri,
        onSuccess: (ProfilePictureUploadUrlResponse) -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // Passes null as the token argument instead of the stored token.
        callApiAsync(null, "getUploadUrl", onSuccess, onFailure, fun ClientScope.(callbacks: ApiCallbacks<ProfilePictureUploadUrlResponse>): Call {
            val name = uri.lastPathSegment ?: throw ApiException(
                "Missing the required parameter 'fileName' when calling getProfilePictureUploadUrl(Async)"
            )
            // With the name 42, the path becomes /user/profilePictureUploadUrl/ followed by the
            // escaped 42.
            val localVarPath = "/user/profilePictureUploadUrl/{fileName}".replace(
                Regex("\\{fileName\\}"),
                apiClient.escapeString(name)
            )

            val localVarQueryParams = arrayListOf<ApiParam>()
            val localVarCollectionQueryParams = arrayListOf<ApiParam>()
            val localVarHeaderParams = hashMapOf<String, String>()
            val localVarCookieParams = hashMapOf<String, String>()
            val localVarFormParams = hashMapOf<String, Any>()

            val localVarAccepts = arrayOf("application/json")
            val localVarAccept = apiClient.selectHeaderAccept(localVarAccepts)
            if (localVarAccept != null) {
                localVarHeaderParams["Accept"] = localVarAccept
            }

            val localVarContentTypes = arrayOf<String>()
            val localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes)
            localVarHeaderParams["Content-Type"] = localVarContentType

            val localVarAuthNames = arrayOf("BearerAuth")

            // The callbacks go to both buildCall and executeAsync, and executeAsync decodes the
            // response with UploadUrlType.
            return apiClient.buildCall(
                localVarPath,
                "GET",
                localVarQueryParams,
                localVarCollectionQueryParams,
                null,
                localVarHeaderParams,
                localVarCookieParams,
                localVarFormParams,
                localVarAuthNames,
                callbacks
            ).also { apiClient.executeAsync(it, UploadUrlType(this).type, callbacks) }
        })
    }

    /**
     * Returns the Call from callApiAsync. The handlers reduce every outcome to onResult. On
     * success it gets the isAvailable value, and it gets null on any failure or when the success
     * body is null. So null means unknown and is distinct from false.
     */
    fun checkUsername(
        username: String?,
        onResult: (Boolean?) -> Unit
    ): Call =
        callApiAsync(null, "checkUsername", { check: UsernameCheck? -> onResult(check?.isAvailable) }, { _ -> onResult(null) }) { callbacks ->
            val name = username ?: throw ApiException(
                "Missing the required parameter 'usernameText' when calling checkUsername(Async)"
            )
            // For example, the username player1 gives /username/ followed by the escaped text of
            // player1.
            val localVarPath = "/username/{usernameText}".replace(
                Regex("\\{usernameText\\}"),
                apiClient.escapeString(name)
            )

            val localVarQueryParams = arrayListOf<ApiParam>()
            val localVarCollectionQueryParams = arrayListOf<ApiParam>()
            val localVarHeaderParams = hashMapOf<String, String>()
            val localVarCookieParams = hashMapOf<String, String>()
            val localVarFormParams = hashMapOf<String, Any>()

            val localVarAccepts = arrayOf("application/json")
            val localVarAccept = apiClient.selectHeaderAccept(localVarAccepts)
            if (localVarAccept != null) {
                localVarHeaderParams["Accept"] = localVarAccept
            }

            val localVarContentTypes = arrayOf<String>()
            val localVarContentType = apiClient.selectHeaderContentType(localVarContentTypes)
            localVarHeaderParams["Content-Type"] = localVarContentType

            val localVarAuthNames = arrayOf("BearerAuth")

            // This expression is the lambda's result: the Call that callApiAsync returns to the
            // caller.
            apiClient.buildCall(
                localVarPath,
                "GET",
                localVarQueryParams,
                localVarCollectionQueryParams,
                null,
                localVarHeaderParams,
                localVarCookieParams,
                localVarFormParams,
                localVarAuthNames,
                callbacks
            ).also { apiClient.executeAsync(it, CheckUsernameType(this).type, callbacks) }
        }

    // Returns true when the stored value changed.
    fun setAdsRemoved(adsRemoved: Boolean): Boolean {
        // Compares the new value with the current ADS_REMOVED value. When they are equal, nothing
        // is written.
        val didChange = getBoolean(LocalStorage.PrefKey.ADS_REMOVED) != adsRemoved
        if (didChange) {
            edit {
                // Writes under the literal key AdsRemoved while the read uses
                // LocalStorage.PrefKey.ADS_REMOVED. The change check holds only if both name the
                // same preference.
                putBoolean("AdsRemoved", adsRemoved)
            }
        }
        return didChange
    }

    /**
     * Inverts SOUND_DISABLED, so this is true whenever getBoolean reports false for that key.
     */
    fun isSoundEnabled() = !getBoolean(LocalStorage.PrefKey.SOUND_DISABLED)

    fun uploadProfilePicture(
        uploadUrl: String,
        fileUri: Uri,
        profilePictureView: ProfilePictureView,
        onSuccess: () -> Unit,
        onFailure: (ApiError) -> Unit
    ) {
        // Creates a PictureUploadTask with all the arguments and starts it. Results come back only
        // through onSuccess or onFailure, never as a return value.
        PictureUploadTask(uploadUrl, fileUri, profilePictureView, onSuccess, onFailure)
            .execute()
    }
}
