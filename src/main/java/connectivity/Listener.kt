package connectivity

/** Told by the network monitor (network.NetworkMonitor) when the device's network comes and goes; called on the main thread. */
interface Listener {
    fun onNetworkAvailable()

    fun onNetworkLost()
}
