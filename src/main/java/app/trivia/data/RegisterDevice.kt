/*
 * Registers a device description for a user asynchronously. Invoking the object validates both
 * inputs, fills the user id into the path and sets JSON Accept and Content-Type headers. It then
 * builds a bearer-authenticated PUT whose body is the description and starts it with executeAsync.
 * The Call comes back at once, so results and failures arrive through the supplied callbacks.
 */
package app.trivia.data

import api.ClientScope
import api.RegisterDeviceType
import okhttp3.Call
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import org.openapitools.client.ApiException
import org.openapitools.client.model.DeviceDescription
import apiclient.ApiCallbacks
import apiclient.ApiParam

class RegisterDevice(
    private val userUuid: UUID?,
    private val deviceDescription: DeviceDescription?
) :
    (ClientScope, ApiCallbacks<List<String>?>) -> Call {
    override fun invoke(
        clientScope: ClientScope,
        callbacks: ApiCallbacks<List<String>?>
    ): Call {
        // Both checks run before any request is built; a null in either aborts with an
        // ApiException thrown directly to the caller, not delivered through the callbacks.
        if (userUuid == null) {
            throw ApiException(
                "Missing the required parameter 'userUuid' when calling putRegisterDevice(Async)"
            )
        }

        if (deviceDescription == null) {
            throw ApiException(
                "Missing the required parameter 'deviceDescription' when calling putRegisterDevice(Async)"
            )
        }

        // puts the user id into the path template
        val localVarPath = PathBuilder.build(
            userUuid,
            clientScope.apiClient,
            "/registerDevice/{UserUuid}",
            "\\{UserUuid\\}"
        )

        val localVarQueryParams = ArrayList<ApiParam>()
        val localVarCollectionQueryParams = ArrayList<ApiParam>()
        val localVarHeaderParams = HashMap<String, String>()
        val localVarCookieParams = HashMap<String, String>()
        val localVarFormParams = HashMap<String, Any>()

        val localVarAccept = clientScope.apiClient.selectHeaderAccept(arrayOf("application/json"))
        if (localVarAccept != null) {
            localVarHeaderParams["Accept"] = localVarAccept
        }
        localVarHeaderParams["Content-Type"] =
            clientScope.apiClient.selectHeaderContentType(arrayOf("application/json"))

        // The description travels as the request body under the JSON Content-Type chosen above,
        // and the callbacks are handed over here as well as to executeAsync.
        val localVarCall = clientScope.apiClient.buildCall(
            localVarPath,
            "PUT",
            localVarQueryParams,
            localVarCollectionQueryParams,
            deviceDescription,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            arrayOf("BearerAuth"),
            callbacks
        )
        val localVarReturnType = RegisterDeviceType(clientScope).type

        clientScope.apiClient.executeAsync(localVarCall, localVarReturnType, callbacks)
        // The returned OkHttp Call lets the caller cancel or inspect the request while it is still
        // running.
        return localVarCall
    }
}
