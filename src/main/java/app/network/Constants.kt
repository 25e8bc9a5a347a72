package app.network

import android.os.Build

object Constants {
    /** Names the client to the backend: the app, then the device's Android release and model. */
    @JvmField
    val USER_AGENT: String = "PelmenixVision/Android ${Build.VERSION.RELEASE} (${Build.MANUFACTURER} ${Build.MODEL})"
}
