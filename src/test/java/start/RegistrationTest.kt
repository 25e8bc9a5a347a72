package start

import android.widget.Button
import android.widget.TextView
import prefs.AppPreferences
import app.auth.TokenRepository
import com.pelmenix.vision.R
import device.ClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import prefs.PrefKey
import testutil.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class RegistrationTest : WithStandInPort() {
    private var backend: BackendStandIn? = null

    @Before
    fun languageChosen() = PrefKey.LANGUAGE.save("en")

    @After
    fun stopBackend() {
        backend?.stop()
    }

    @Test
    fun approvedDeviceStoresItsTokensAndThePlayerFollows() {
        val backend = BackendStandIn("--port", "$port").also { backend = it }
        // Granting every permission keeps the permission screen from coming between approval and
        // the player.
        grantAllPermissions()
        val main = startMain()
        assertEquals(R.id.loginFragment, main.screen())
        assertEquals(ClientFactory.getDeviceName(app), main.view<TextView>(R.id.textClientName).text)
        // DEVICE_ID reads 0 until registration has stored one.
        idleUntil { AppPreferences.prefs!!.getLong("DEVICE_ID", 0) > 0 }
        backend.admin("POST", "devices/${AppPreferences.prefs!!.getString("androidId", "")}/approve")
        idleUntil { main.screen() == R.id.playContentFragment }
        val tokens = KoinJavaComponent.get<TokenRepository>(TokenRepository::class.java).state
        assertTrue(tokens.accessToken.isNotEmpty() && tokens.refreshToken.isNotEmpty())
    }

    @Test
    fun unreachableBackendShowsTheErrorAndRetryRegisters() {
        val main = startMain()
        val retry = main.view<Button>(R.id.buttonError)
        idleUntil { retry.isShown }
        assertTrue(main.view<TextView>(R.id.loginErrorMessage).text.isNotEmpty())
        backend = BackendStandIn("--port", "$port")
        retry.performClick()
        idleUntil { AppPreferences.prefs!!.getLong("DEVICE_ID", 0) > 0 }
    }
}
