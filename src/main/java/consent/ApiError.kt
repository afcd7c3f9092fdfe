package consent

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * An error, or an event in the error slot of a screen's state: a server's error
 * ([ApiErrorResponse]), a message of the program's own ([MessageError]), or one that shows nothing
 * ([EmptyError], [NotLoggedInError], [ResetEvent], [ShopResetEvent]).
 */
sealed class ApiError(val message: String) {
    /** Shows the message on the activity that holds the fragment. */
    fun show(fragment: Fragment) {
        // Nothing shows when the fragment is detached, since it then has no activity.
        fragment.activity?.let { showInActivity(it) }
    }

    /** Shows the message on the activity, when it is a [Listener] and there is one to show. */
    fun showInActivity(activity: Activity) {
        // The kinds with an empty message never reach the Listener. An activity that is not a
        // Listener shows nothing.
        if (message.isNotEmpty()) {
            (activity as? Listener)?.showError(message)
        }
    }

    /** An activity that shows errors. */
    interface Listener {
        fun showError(message: String)
        fun showError(resId: Int)
    }
}

/** A failed call: the HTTP status (0 when the server was not reached) and its message. */
class ApiErrorResponse(val status: Int, message: String) : ApiError(message)

/**
 * A message written by the program, not one sent by a server.
 */
class MessageError(message: String) : ApiError(message)

class EmptyError : ApiError("")

class NotLoggedInError : ApiError("")

class ResetEvent : ApiError("")

class ShopResetEvent : ApiError("")
