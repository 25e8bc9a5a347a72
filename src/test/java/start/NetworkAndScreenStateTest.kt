package start

import android.net.ConnectivityManager
import android.os.PowerManager
import app.dispatch.AppCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.ScreenState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PrefKey
import testutil.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class NetworkAndScreenStateTest : WithStandInPort() {
    @Test
    fun networkLostAndBackReinitialisesTheMainScreen() {
        val backend = BackendStandIn("--port", "$port", "--approve-all")
        try {
            PrefKey.LANGUAGE.save("en")
            registerAndSignIn()
            val main = startMain()
            // The first problem-device check, at start.
            idleUntil { backend.count("v3/devices/problem-devices") == 1 }

            val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
            // Callbacks are enabled so that the following setDefaultNetworkActive calls reach the
            // app's network callbacks.
            connectivity.setNetworkCallbacksEnabled(true)
            connectivity.setDefaultNetworkActive(false)
            idleUntil { main.get().viewModel.networkState.value == false }
            connectivity.setDefaultNetworkActive(true)
            idleUntil { main.get().viewModel.networkState.value == true }
            // A second request shows that the network's return ran the check again.
            idleUntil { backend.count("v3/devices/problem-devices") == 2 }
        } finally {
            backend.stop()
        }
    }

    @Test
    fun screenStateFollowsThePowerManager() {
        val power = shadowOf(app.getSystemService(PowerManager::class.java))
        power.setIsInteractive(false)
        assertEquals(ScreenState.OFF, screenState())
        power.setIsInteractive(true)
        assertEquals(ScreenState.ON, screenState())
    }

    /**
     * The AppCoroutine instance is run as a suspend block on Dispatchers.IO inside runBlocking,
     * and its result is compared with ScreenState values.
     */
    private fun screenState() = runBlocking { withContext(Dispatchers.IO, AppCoroutine(app, null, 16) as suspend CoroutineScope.() -> Any?) }
}
