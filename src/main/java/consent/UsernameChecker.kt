package consent

import okhttp3.Call

/** A view model behind a username field: it checks a name with the server while online. */
interface UsernameChecker : ConnectivityListener {
    /** onResult gets whether the name is free, or null when the check failed. */
    fun checkUsername(username: String, onResult: (Boolean?) -> Unit): Call
}
