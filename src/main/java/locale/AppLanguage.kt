package locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import prefs.PrefKey

/** The app's language (the stored choice, else the device's), named in that language, e.g. "English", "Türkçe". */
fun Context.getAppLanguage(): String {
    val locale = PrefKey.LANGUAGE.stringValue()?.takeIf { it.isNotEmpty() }?.let { Locale(it) }
        ?: resources.configuration.locales[0]
    return locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }
}

/** Stores the language code under PrefKey.LANGUAGE, applies it and recreates the activity, which then shows the next screen. */
fun changeApplicationLanguage(activity: Activity, code: String) {
    PrefKey.LANGUAGE.save(code)
    Locale.setDefault(Locale(code))
    activity.recreate()
}

/** This context with the stored language applied (unchanged while none is stored). */
fun Context.withAppLanguage(): Context {
    val code = PrefKey.LANGUAGE.stringValue()?.takeIf { it.isNotEmpty() } ?: return this
    val configuration = Configuration(resources.configuration)
    configuration.setLocale(Locale(code))
    return createConfigurationContext(configuration)
}
