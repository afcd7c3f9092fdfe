package consent

import connectivity.ConnectivityReceiver

/** An activity whose [receiver] tells the view models attached to it when the network comes and goes. */
interface ConnectivityHost {
    /**
     * View models are attached to it and detached from it by their screens.
     */
    val receiver: ConnectivityReceiver
}
