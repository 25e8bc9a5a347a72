package app.auth

import android.content.Context

/** Keeps the device's access and refresh tokens on disk, in their own preference file. */
class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences("PelmenixTokens", Context.MODE_PRIVATE)

    fun read(key: String): String = prefs.getString(key, null).orEmpty()

    fun write(accessToken: String, refreshToken: String) {
        prefs.edit().putString(ACCESS, accessToken).putString(REFRESH, refreshToken).commit()
    }

    companion object {
        const val ACCESS = "accessToken"
        const val REFRESH = "refreshToken"
    }
}
