package device

import android.content.Context
import prefs.AppPreferences

/** What the player screen shows about the device. */
object DeviceInfo {
    /** The device's identity (the registration appId, made at first start and kept in the preferences). */
    @JvmStatic
    fun androidId(context: Context): String = AppPreferences.prefs?.getString("androidId", "").orEmpty()
}
