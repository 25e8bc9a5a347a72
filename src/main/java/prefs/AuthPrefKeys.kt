package prefs

import androidx.room.x0

/** The preference key that held the access token before the token store. */
enum class AuthPrefKeys {
    ACCESS_TOKEN;

    fun get(): String? = x0.a?.getString(name, null)

    fun clear() {
        x0.a?.edit()?.remove(name)?.apply()
    }
}
