package prefs

/**
 * Keys of the app's preference store (AppPreferences.prefs, "PelmenixPreference"). The stored key is the
 * constant's name.
 */
enum class PrefKey {
    ACCESS_TOKEN,
    LANGUAGE,
    FIRST_VISIT,
    DEVICE_ID,
    FCM_TOKEN,
    SLIDES,
    ROOT_GRANTED;

    /** Stores the value under this key with the matching type; null removes the key. */
    fun save(value: Any?) {
        val editor = AppPreferences.prefs?.edit() ?: return
        when (value) {
            null -> editor.remove(name)
            is Boolean -> editor.putBoolean(name, value)
            is Int -> editor.putInt(name, value)
            is Long -> editor.putLong(name, value)
            is Float -> editor.putFloat(name, value)
            else -> editor.putString(name, value.toString())
        }
        editor.apply()
    }

    fun stringValue(): String? = value() as? String

    /** The stored value as it was saved (Boolean, Int, Long, Float or String), or null. */
    fun value(): Any? = AppPreferences.prefs?.all?.get(name)
}
