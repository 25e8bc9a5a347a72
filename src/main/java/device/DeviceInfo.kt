package device

import android.content.Context
import androidx.room.x0

/** What the player screen shows about the device. */
object DeviceInfo {
    /** The device's identity (the registration appId, made at first start and kept in the preferences). */
    @JvmStatic
    fun androidId(context: Context): String = x0.a?.getString("androidId", "").orEmpty()
}
