package device

import android.content.Context
import android.os.Build
import android.provider.Settings

/** The name the device shows while it waits for approval: the name set in the system settings, else its model. */
object ClientFactory {
    @JvmStatic
    fun getDeviceName(context: Context): String =
        Settings.Global.getString(context.contentResolver, Settings.Global.DEVICE_NAME) ?: Build.MODEL
}
