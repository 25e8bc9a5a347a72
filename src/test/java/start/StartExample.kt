package start

import android.app.QueuedWork
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.KeyEvent
import app.ads.ima.ImaAdsController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.vision.R
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start example (scripts/start; not one of the tests): the device's storage is taken from
 * start.state, the real application starts, MainActivity runs for start.seconds, the remote keys in
 * start.keys are pressed (e.g. "DPAD_CENTER"; NETWORK_OFF/NETWORK_ON take the network away and back; VOLUME_UP/VOLUME_DOWN move the media volume a step; with start.grant the permissions it asks for are allowed), then the screen shown (and the last toast) is printed and saved as a PNG
 * (start.png), and the storage is kept for the next start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartExample {
    private val state = File(System.getProperty("start.state", "target/start-state"))
    private val storage = listOf("com.pelmenix.vision-dataDir", "userDataDir", "deviceDataDir")

    @Test
    fun start() {
        for (dir in storage) File(state, dir).takeIf { it.isDirectory }
            ?.copyRecursively(RuntimeEnvironment.getTempDirectory().createIfNotExists(dir).toFile(), overwrite = true)
        giveStorage()
        // The user allows every permission the app asks for (start.grant).
        if (System.getProperty("start.grant") == "true") grantAllPermissions()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false) // a TV: no touch screen
        val main = startMain(onlyMissingPlayers = true)
        val seconds = System.getProperty("start.seconds", "10").toInt()
        run(seconds)
        for (key in System.getProperty("start.keys", "").split(' ').filter { it.isNotEmpty() }) {
            if (key.startsWith("NETWORK_")) {
                // Not a key: the network is taken away (NETWORK_OFF) or given back (NETWORK_ON).
                shadowOf(app.getSystemService(ConnectivityManager::class.java))
                    .apply { setNetworkCallbacksEnabled(true) }.setDefaultNetworkActive(key == "NETWORK_ON")
            } else if (key == "VOLUME_UP" || key == "VOLUME_DOWN") {
                // The system's part of the remote's volume keys (Robolectric has none): the media
                // volume moves one step and the volume setting that VolumeObserver watches changes.
                val audio = main.get().getSystemService(AudioManager::class.java)!!
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + if (key == "VOLUME_UP") 1 else -1, 0)
                app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
            } else {
                val code = KeyEvent.keyCodeFromString("KEYCODE_$key")
                val window = main.get().window.decorView.viewRootImpl
                for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchInputEvent(KeyEvent(action, code))
            }
            run(seconds)
        }
        val label = main.screen()?.let { main.get().resources.getResourceEntryName(it) }
        val view = main.get().window.decorView
        val png = File(System.getProperty("start.png", "target/start.png"))
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START screen: $label (screenshot ${png.absolutePath})")
        ShadowToast.getTextOfLatestToast()?.let { println("START last toast: $it") }
        if (main.get().isFinishing) println("START the activity has finished")
        main.get().viewModel.networkState.value?.let { println("START network available to the main screen: $it") }
        val shown = (main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.fragments.firstOrNull() as? PlayContentFragment
        runCatching { shown!!.exoPlayer }.getOrNull()?.let { player ->
            println("START player: item ${player.currentMediaItem?.mediaId} of ${player.mediaItemCount} at ${player.currentPosition} ms, " +
                "speed ${player.playbackParameters.speed}${if (shown!!.syncCoordinator.isActive) ", on the synced timeline" else ""}")
            // The IMA ads loader the screen holds for a group with an imaLink (a private field).
            val ads = PlayContentFragment::class.java.getDeclaredField("adsLoader").apply { isAccessible = true }.get(shown) as ImaAdsController?
            if (ads != null) println("START ads loader: attached to the player ${ads.currentPlayer === player}, ad sessions ${ads.sessionsByAdId.size}")
        }
        QueuedWork.waitToFinish()
        for (dir in storage) File(state, dir).let {
            it.deleteRecursively()
            RuntimeEnvironment.getTempDirectory().createIfNotExists(dir).toFile().copyRecursively(it)
        }
    }

    /** Lets the app run for [seconds] of real time, with the main looper's clock keeping pace. */
    private fun run(seconds: Int) {
        val end = System.currentTimeMillis() + seconds * 1000L
        idleUntil(seconds + 1, realTime = true) { System.currentTimeMillis() >= end }
    }
}
