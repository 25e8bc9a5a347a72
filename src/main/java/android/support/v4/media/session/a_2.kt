package android.support.v4.media.session

import android.content.Context
import android.net.ConnectivityManager
import org.koin.core.context.GlobalContext

/** The app's network check, under the name the code calls it by. */
object a_2 {
    /** True while the device has a connected network. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun I(): Boolean {
        val context = GlobalContext.get().get<Context>()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
