package connectivity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import consent.ConnectivityListener

/**
 * Follows the network for the view models attached to it: each is told whether the network is up
 * ([ConnectivityListener.setLoggedIn]) and refreshed when it comes back.
 */
class ConnectivityReceiver(private val activity: Activity) : BroadcastReceiver() {
    // A list, not a set: a view model the activity attached stays attached while a screen
    // attaches and detaches it.
    private val listeners = ArrayList<ConnectivityListener>()

    private fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun attach(listener: ConnectivityListener) {
        listeners.add(listener)
        // A new listener learns the current state at once, without waiting for a broadcast.
        listener.setLoggedIn(isConnected(activity))
    }

    fun detach(listener: ConnectivityListener) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val connected = isConnected(context)
        // Goes over a copy, so a listener attached or detached during refresh does not disturb the
        // loop.
        for (listener in listeners.toList()) {
            // Read before the update, so refresh runs only when the network goes from down to up,
            // not on every broadcast while connected.
            val wasConnected = listener.getLoggedIn() == true
            listener.setLoggedIn(connected)
            listener.setOffline(!connected)
            if (connected && !wasConnected) listener.refresh()
        }
    }
}
