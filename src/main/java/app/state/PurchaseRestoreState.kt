/*
 * Holds the purchase restore state. The copy constructor carries only avatarUri, message,
 * restoreResponse, selectedIndex and lastRestoreResponse, so a copy resets loginToken, loggedIn,
 * user, restoreFinished, error and restoring.
 */
package app.state

import android.net.Uri
import consent.ApiError
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.User

class PurchaseRestoreState {
    @JvmField
    var restoreResponse: RestorePurchaseResponse? = null
    @JvmField
    var loginToken: LoginToken? = null
    @JvmField
    var loggedIn = false
    @JvmField
    var user: User? = null
    @JvmField
    var avatarUri: Uri? = null
    @JvmField
    var restoreFinished = false
    @JvmField
    var message: String? = ""
    var selectedIndex = 0
    var error: ApiError? = null
        private set
    @JvmField
    var lastRestoreResponse: RestorePurchaseResponse?
    @JvmField
    var restoring = false

    constructor()

    /** Constructor that preserves the previous state */
    constructor(state: PurchaseRestoreState) {
        avatarUri = state.avatarUri
        message = state.message
        restoreResponse = state.restoreResponse
        selectedIndex = state.selectedIndex
        lastRestoreResponse = state.lastRestoreResponse
    }

    /** A copy as the copy constructor makes it. */
    fun copy(): PurchaseRestoreState = PurchaseRestoreState(this)

    /**
     * Changes this instance and returns it. Since the error setter is private, this is the only
     * way to set error from outside the class.
     */
    fun withError(error: ApiError): PurchaseRestoreState {
        this.error = error
        return this
    }

    /**
     * With no primary constructor, this block runs before each constructor body, so the copy
     * constructor's assignment to lastRestoreResponse still takes effect.
     */
    init {
        lastRestoreResponse = null
    }
}
