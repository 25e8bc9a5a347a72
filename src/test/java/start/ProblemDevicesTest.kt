package start

import android.media.AudioManager
import android.provider.Settings
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import prefs.PrefKey
import testutil.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class ProblemDevicesTest : WithStandInPort() {
    private lateinit var backend: BackendStandIn

    /** A device registered with (and approved by) the backend stand-in, which knows two problem devices. */
    @Before
    fun registered() {
        backend = BackendStandIn("--port", "$port", "--approve-all")
        // The seeded list is what the app's problem-device request gets back.
        backend.admin(
            "PUT", "data/problemDevices",
            """[{"id": 7, "problemDeviceName": "Screen 7", "problemType": "BLUE_SCREEN"},
               {"id": 8, "problemDeviceName": "Screen 8", "problemType": "BLUE_SCREEN"}]""",
        )
        PrefKey.LANGUAGE.save("en")
        registerAndSignIn()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun problemDevicesAreToastedByName() {
        startMain()
        // The names are expected joined by a comma and a space, in list order.
        idleUntil { ShadowToast.showedToast("Screen 7, Screen 8") }
    }

    @Test
    fun failingBackendToastsTheError() {
        backend.admin("PUT", "fail", """{"v3/devices/problem-devices": 500}""")
        startMain()
        idleUntil { ShadowToast.shownToastCount() > 0 }
    }

    /** The media volume (percent) and mute state reach the backend at start and again when they change. */
    @Test
    fun theSystemVolumeIsReportedAtStartAndWhenItChanges() {
        val main = startMain()
        val audio = main.get().getSystemService(AudioManager::class.java)!!
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // The percent uses integer division. For example, volume 7 of max 15 gives 700 / 15 = 46.
        val atStart = audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max
        idleUntil { backend.admin("GET", "received/soundInfo").contains("\"volume\": $atStart, \"muted\": false") }
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0)
        // The change notice on the system settings URI stands in for the system's own notice after
        // a volume change.
        app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        idleUntil { backend.admin("GET", "received/soundInfo").contains("\"volume\": 100, \"muted\": false") }
    }
}
