package connectivity

/** Told by the network monitor (network.JsonStringEscaper) when the device's network comes and goes; called on the main thread. */
interface Listener {
    fun onNetworkAvailable()

    fun onNetworkLost()
}
