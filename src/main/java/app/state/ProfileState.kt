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
    var flagFilter // The search text filtering the flag list
            : String? = ""
    @JvmField
    var error: ApiError? = null
    @JvmField
    var finished = false
    @JvmField
    var saving // Whether a user change awaits the server
            = false

    constructor()
    /**
     * Copies every field except error and finished, so a derived state starts with no error and
     * finished false.
     */
    constructor(state: ProfileState) {
        user = state.user
        avatarUri = state.avatarUri
        editable = state.editable
        flags = state.flags
        reason = state.reason
        flagFilter = state.flagFilter
        saving = state.saving
    }

    /** A copy as the copy constructor makes it, with the given fields set and then [block] run. */
    fun copy(
        block: ProfileState.() -> Unit = {},
        user: User? = this.user,
        reason: String? = this.reason,
        flagFilter: String? = this.flagFilter,
        error: ApiError? = null,
        saving: Boolean = this.saving,
        editable: Boolean = this.editable
    ): ProfileState = ProfileState(this).also {
        it.user = user
        it.reason = reason
        it.flagFilter = flagFilter
        it.error = error
        it.saving = saving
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
