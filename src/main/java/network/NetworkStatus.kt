package network

import android.content.Context
import android.net.ConnectivityManager
import org.koin.core.context.GlobalContext

/** The app's network check. */
object NetworkStatus {
    /** True while the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val context = GlobalContext.get().get<Context>()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
