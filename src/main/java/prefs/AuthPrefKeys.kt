package prefs

/** The preference key that held the access token before the token store. */
enum class AuthPrefKeys {
    ACCESS_TOKEN;

    fun get(): String? = AppPreferences.prefs?.getString(name, null)

    fun clear() {
        AppPreferences.prefs?.edit()?.remove(name)?.apply()
    }
}
