/*
 * Drives the app's MQTT command handling under Robolectric against a local MqttBroker and a
 * BackendStandIn server. The broker starts once per class, and pointAt aims the app at it and at
 * the backend port. Before each test a fresh backend starts, the device registers and signs in,
 * and the test waits until the broker logs the subscription to the device's topic. Each test
 * publishes a JSON command to that topic and waits for its effect on the screen, the stores, the
 * preferences or the backend. Teardown closes the MQTT client and stops the backend and Koin, so
 * every test starts a new app graph.
 */
package app.rows

import advertising.AuthRepository
import android.net.Uri
import android.os.Looper
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.ByteArrayDataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import prefs.AppPreferences
import app.auth.TokenRepository
import app.download.DownloadUtil
import app.store.AuthStore
import com.pelmenix.common.data.remote.request.auth.RefreshTokensRq
import info.mqtt.android.service.MqttAndroidClient
import java.io.File
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import model.Item
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PrefKey
import start.app
import start.forgetDownloads
import start.freePort
import start.giveStorage
import start.idleUntil
import start.pointAt
import start.registerAndSignIn
import start.startMain
import storage.DownloadPaths
import testutil.BackendStandIn
import testutil.MqttBroker

/** After registration the app logs in to the broker with its access token and obeys what is published to its topic. */
@RunWith(RobolectricTestRunner::class)
class MqttCommandsTest {
    companion object {
        /**
         * Chosen once for the class, because the API URL given to pointAt is fixed; every per-test
         * backend must listen on this same port.
         */
        private val port = freePort()
        private lateinit var broker: MqttBroker

        @BeforeClass @JvmStatic
        fun host() {
            broker = MqttBroker()
            pointAt("http://127.0.0.1:$port/api/", broker.url)
        }

        @AfterClass @JvmStatic
        fun stopBroker() = broker.stop()
    }

    private lateinit var backend: BackendStandIn
    /**
     * These getters look the objects up in Koin on each use, because Koin is stopped after every
     * test and the previous test's instances would be stale.
     */
    private val auth get() = KoinJavaComponent.get<AuthRepository>(AuthRepository::class.java)
    private val tokens get() = KoinJavaComponent.get<TokenRepository>(TokenRepository::class.java).state
    private val authStore get() = KoinJavaComponent.get<AuthStore>(AuthStore::class.java)
    /**
     * The device's android id serves as the topic suffix and appears as both client id and user
     * name in the broker's login lines.
     */
    private val androidId get() = AppPreferences.prefs!!.getString("androidId", "")!!

    @Before
    fun registeredAndSubscribed() {
        // No problem devices: the only toast is the screenshot's error.
        backend = BackendStandIn("--port", "$port", "--approve-all").apply { admin("PUT", "data/problemDevices", "[]") }
        PrefKey.LANGUAGE.save("en")
        forgetDownloads()
        giveStorage()
        registerAndSignIn()
        // Waiting for the subscription line means commands published later are not sent before the
        // client listens.
        idleUntil { "$androidId 1 /topic/$androidId" in broker.log() }
    }

    @After
    fun tearDown() {
        (PelmenixApplication.mqttSession.client as MqttAndroidClient).run { runCatching { disconnect() }; close() }
        backend.stop()
        stopKoin()
    }

    private fun command(json: String) = broker.publish("/topic/$androidId", json)

    /**
     * Counts the broker's login lines for this device with any keep-alive value, so each reconnect
     * with a new token adds one.
     */
    private fun logins() = Regex("as $androidId \\(p2, c0, k\\d+, u'$androidId'\\)").findAll(broker.log()).count()

    @Test
    fun logsInWithItsTokenAndAgainForANewToken() {
        // The stand-in's tokens carry sub = the device's appId; clean session is off (c0).
        assertEquals(1, logins())
        assertEquals(tokens.accessToken, (app as PelmenixApplication).lastToken)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        runBlocking { auth.refreshAndStoreTokens(RefreshTokensRq(tokens.refreshToken)) }
        // The refresh must cause a second login, and the application's last token must match the
        // newly stored access token.
        idleUntil { logins() == 2 && (app as PelmenixApplication).lastToken == tokens.accessToken }
    }

    @Test
    fun muteReachesTheMainPlayerPayloadUpdateRecreatesTheScreenAndLogoutEndsTheSession() {
        val main = startMain()
        // The collector starts before the command is published, so the MUTE emission has a
        // subscriber to reach.
        val muted = CoroutineScope(Dispatchers.IO).async { authStore.setAudioState.first() }
        // Waits until first() is actually collecting; publishing earlier could emit before anyone
        // listens.
        idleUntil { authStore.setAudioState.subscriptionCount.value > 0 }
        command("""{"command": "MUTE"}""")
        idleUntil { muted.isCompleted }
        assertEquals(Item.MUTE, muted.getCompleted().first)

        val first = main.get()
        command("""{"command": "UPDATE_PAYLOAD"}""")
        // A recreated activity gives a new instance from the controller, so an identity change
        // shows the screen was rebuilt.
        idleUntil { main.get() !== first }

        command("""{"command": "LOGOUT"}""")
        idleUntil { main.get().isFinishing }
        assertEquals("", tokens.accessToken)
    }

    @OptIn(UnstableApi::class)
    @Test
    fun cacheCleanEmptiesTheDownloadsResetsThePositionsAndRecreatesTheScreen() {
        val cache = DownloadUtil.INSTANCE.getDownloadCache(app)
        // Writes 100 bytes into the download cache under one URL key, so cache.keys is non-empty
        // before the clean.
        CacheWriter(CacheDataSource(cache, ByteArrayDataSource(ByteArray(100))), DataSpec(Uri.parse("http://media/a.mp4")), null, null).cache()
        val downloads = app.getExternalFilesDir(DownloadPaths.downloadDirectory)!!.apply { mkdirs() }
        File(downloads, "a.png").writeText("image")
        // commit() writes synchronously, so the positions are stored before the activity starts
        // and reads them.
        AppPreferences.prefs!!.edit().putInt("CURRENT_POSITION", 4).putInt("freePlannedPosition", 3).putInt("currentBgPosition", 2)
            .putString("problemName", "BLUE_SCREEN").commit()
        val main = startMain()
        val first = main.get()

        command("""{"command": "CLEAN_CACHE"}""")
        idleUntil { main.get() !== first }
        assertTrue(cache.keys.isEmpty())
        assertEquals(0, downloads.listFiles()!!.size)
        val prefs = AppPreferences.prefs!!
        // The defaults -1 and null make a removed key fail the check. Only values reset to 0 and
        // "" pass.
        assertEquals(listOf(0, 0, 0, ""), listOf(prefs.getInt("CURRENT_POSITION", -1), prefs.getInt("freePlannedPosition", -1),
            prefs.getInt("currentBgPosition", -1), prefs.getString("problemName", null)))
    }

    @Test
    fun screenshotIsUploadedAndWithTheBackendDownTheErrorIsToasted() {
        startMain()
        command("""{"command": "SCREENSHOT"}""")
        // Polls the backend's admin view of received uploads until a PNG screenshot has arrived.
        idleUntil { "image/png" in backend.admin("GET", "received/screenshots") }

        // With the backend stopped, the second upload has nowhere to go and must end in a toast.
        backend.stop()
        command("""{"command": "SCREENSHOT"}""")
        idleUntil { ShadowToast.shownToastCount() > 0 }
        // The upload's own failure: a refused connection, or "unexpected end of stream" on a kept-alive one.
        assertFalse(ShadowToast.getTextOfLatestToast().isNullOrBlank())
    }
}
