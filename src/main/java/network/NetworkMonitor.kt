package network

import android.content.Context
import android.net.ConnectivityManager
import app.events.NetworkStateCallback
import connectivity.Listener

/**
 * The network monitor: [register] hands a NetworkStateCallback to the ConnectivityManager, which then
 * tells every one of [listeners] when the default network comes and goes.
 */
class NetworkMonitor(context: Context) {
    @JvmField
    val listeners = ArrayList<Listener>()

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val callback = NetworkStateCallback(this)

    fun register() = connectivityManager.registerDefaultNetworkCallback(callback)

    fun unregister() = connectivityManager.unregisterNetworkCallback(callback)
}
