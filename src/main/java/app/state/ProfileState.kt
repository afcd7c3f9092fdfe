package app.state

import android.net.Uri
import consent.ApiError
import org.openapitools.client.model.Flag
import org.openapitools.client.model.User

/** Model to store profile state  */
class ProfileState {
    @JvmField
    var user: User? = null
    @JvmField
    var avatarUri // Store current user's avatar
            : Uri? = null
    @JvmField
    var editable // If current user is allowed to edit their profile
            = false
    var flags: List<Flag?>? = null // The flags created
        private set
    @JvmField
    var reason // The description of the chosen flag
            : String? = null
    @JvmField
    var text // Error message to be shown via snackbar
            : String? = ""
    @JvmField
    var error: ApiError? = null
    @JvmField
    var visible = false
    @JvmField
    var reported // Whether the profile has been reported already
            = false

    constructor()
    /**
     * Copies every field except error and visible, so a derived state starts with no error and
     * visible false.
     */
    constructor(state: ProfileState) {
        user = state.user
        avatarUri = state.avatarUri
        editable = state.editable
        flags = state.flags
        reason = state.reason
        text = state.text
        reported = state.reported
    }

    /** A copy as the copy constructor makes it, with the given fields set and then [block] run. */
    fun copy(
        block: ProfileState.() -> Unit = {},
        user: User? = this.user,
        reason: String? = this.reason,
        text: String? = this.text,
        error: ApiError? = null,
        reported: Boolean = this.reported,
        editable: Boolean = this.editable
    ): ProfileState = ProfileState(this).also {
        it.user = user
        it.reason = reason
        it.text = text
        it.error = error
        it.reported = reported
        it.editable = editable
    }.apply(block)

    /**
     * Returns a copy; the receiver's flags are left unchanged.
     */
    fun withFlags(flags: List<Flag?>?): ProfileState {
        val state = ProfileState(this)
        state.flags = flags
        return state
    }
}
