/*
 * Robolectric tests of what the app does when it starts: the first screen and its language, the
 * switch to Turkish, the start-up entry in the log table, and the move of old preference files
 * into the current store. Before any test in the class runs, the companion sets the app's API
 * address to a local URL. The tests read the app's state through its own objects: the database
 * held by Koin, the preference store, and views looked up by id.
 */
package start

import android.widget.Button
import android.widget.TextView
import prefs.AppPreferences
import com.pelmenix.vision.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.pelmenix.common.data.local.PelmenixDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import prefs.PrefKey

@RunWith(RobolectricTestRunner::class)
class StartupTest {
    companion object {
        @BeforeClass @JvmStatic
        fun host() = pointAt("http://127.0.0.1:1/api/")
    }

    @Test
    fun freshInstallShowsTheLanguageScreenInEnglish() {
        val main = startMain()
        assertEquals(R.id.languageFragment, main.screen())
        assertEquals("English", main.view<TextView>(R.id.tvLang).text)
    }

    @Test
    fun choosingTurkishStoresItAndTheLoginScreenFollowsInTurkish() {
        val main = startMain()
        main.view<Button>(R.id.tr).performClick()
        // Wait until the login screen is shown, then check the stored language code and that the
        // retry button's label is in Turkish.
        idleUntil { main.screen() == R.id.loginFragment }
        assertEquals("tr", PrefKey.LANGUAGE.stringValue())
        assertEquals("Tekrar dene", main.view<Button>(R.id.buttonError).text)
    }

    @Test
    fun theStartUpIsLoggedIntoTheLogTable() {
        val dao = KoinJavaComponent.get<PelmenixDatabase>(PelmenixDatabase::class.java).logDao()
        // Poll until the log query's first emission holds at least one row that matches these
        // filters.
        idleUntil { runBlocking { dao.observe("ROOT", null, "RootBeer", null, null, 1, 0).first().isNotEmpty() } }
    }

    @Test
    fun legacyPreferencesAreMovedIntoPelmenixPreferenceAtStart() {
        app.getSharedPreferences("Joramobile.sharedprefs", 0).edit().putString("LANGUAGE", "ar").putInt("CURRENT_POSITION", 3).commit()
        app.getSharedPreferences("pelmenix", 0).edit().putBoolean("FIRST_VISIT", false).putString("SLIDES", "null").commit()
        // Stop Koin, then run onCreate again so the start-up work runs over the two preference
        // files seeded above.
        stopKoin()
        app.onCreate()
        val prefs = AppPreferences.prefs!!
        assertEquals("ar", prefs.getString("LANGUAGE", null))
        assertEquals(3, prefs.getInt("CURRENT_POSITION", 0))
        assertFalse(prefs.getBoolean("FIRST_VISIT", true))
        // The string "null" stored under SLIDES must not be carried over.
        assertFalse(prefs.contains("SLIDES"))
        assertTrue(prefs.contains("isRooted"))
        assertTrue(prefs.getString("androidId", "")!!.isNotEmpty())
        // After the move, the device-protected "pelmenix" file must be empty.
        assertTrue(app.createDeviceProtectedStorageContext().getSharedPreferences("pelmenix", 0).all.isEmpty())
    }
}
