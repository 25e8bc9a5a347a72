/*
 * Checks that the download gate caches every payload URL before signalling playback. Each test
 * builds a gate over a resumed fake lifecycle and a freshly inflated content binding, registers it
 * as a download-manager listener, starts it with a payload of local media URLs, and waits for its
 * first callback. The assertions then inspect cache contents, progress text, skipped items,
 * notifications, and the backend's request log. A media directory and backend process are shared
 * per class. After each test, services and downloads are cleared and the backend is restarted if a
 * test stopped it.
 */
package app.download

import android.app.Application
import android.app.NotificationManager
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.media3.datasource.DataSpec
import app.databinding.PlayContentBinding
import app.dto.BackgroundPayloadDto
import app.dto.ContentDto
import app.dto.DeviceGroupDto
import app.dto.PayloadDto
import app.player.DownloadGate
import java.io.File
import java.nio.file.Files
import model.ContentType
import model.DeviceRotationType
import model.PlayerType
import model.PowerControllerStateType
import model.SoundStateType
import model.SyncType
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.forgetDownloads
import start.giveStorage
import start.idleUntil
import start.stopStartedServices
import testutil.BackendStandIn

/** The payload's media go into the download cache before playback (DownloadGate, PlayerSession, MyDownloadService). */
@RunWith(RobolectricTestRunner::class)
class MediaDownloadTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Counts calls to the first callback passed to DownloadGate. A value above zero is treated as
     * the gate having let playback start.
     */
    private var opened = 0
    /**
     * Replaced by every gate() call, so the asserts read the latest gate's views.
     */
    private lateinit var binding: PlayContentBinding

    @Before
    fun storage() {
        // Another test's download manager (an earlier app) is not reused.
        forgetDownloads()
        giveStorage()
    }

    @After
    fun stop() {
        // Stops services the downloads started, so none carries into the next test.
        stopStartedServices()
        forgetDownloads()
        stopKoin()
        // aSecondStartPlaysFromTheCacheWithTheMediaHostDown stops the backend. A new one on the
        // same port with the same media directory keeps url() results valid.
        if (!backend.isAlive()) backend = BackendStandIn("--media", media.path, fixedPort = backend.port)
    }

    @Test
    fun thePayloadsMediaDownloadIntoTheCacheBeforePlaybackWithProgress() {
        val urls = listOf(url("clip.mp4"), url("song.mp3"))
        val gate = gate()
        gate.start(payload(urls))
        // Downloads run asynchronously, so the gate is not ready straight after start.
        assertFalse(gate.isReady)
        idleUntil(60) { opened > 0 }
        assertTrue(gate.isReady)
        // Two items still give a single callback, once all are cached.
        assertEquals(1, opened)
        urls.forEach { assertTrue(it, DownloadUtil.isCached(app, it)) }
        assertEquals("2/2", binding.tvUpperCornerDownloadingIndex.text.toString())
        assertEquals("100 %", binding.tvPercent.text.toString())
        assertEquals(100, binding.pbDownloading.progress)
        // The aggregate line combines the total percentage with the index of the last item.
        assertEquals("Total: 100 %  ·  Item 2 of 2", binding.tvAggregatePercent.text.toString())
    }

    @Test
    fun anItemWhoseUrlFailsIsTriedThreeTimesAndSkipped() {
        // Lowers the download manager's own retry setting to zero. The asserts below count three
        // requests for the missing file in the backend's log.
        DownloadUtil.getDownloadManager(app).minRetryCount = 0
        val gate = gate()
        gate.start(payload(listOf(url("missing.mp4"), url("clip.mp4"))))
        idleUntil(60) { opened > 0 }
        assertEquals(3, Regex("\"path\": \"/media/missing.mp4\"").findAll(backend.admin("GET", "requests")).count())
        // Index 0 is missing.mp4, the only skipped item, and the following clip still downloads.
        assertEquals(setOf(0), gate.session.skippedIndices)
        assertEquals("Total: 100 %  ·  Item 2 of 2 · Skipped: 1", binding.tvAggregatePercent.text.toString())
        assertTrue(DownloadUtil.isCached(app, url("clip.mp4")))
    }

    @Test
    fun aSecondStartPlaysFromTheCacheWithTheMediaHostDown() {
        val clip = url("clip.mp4")
        gate().start(payload(listOf(clip)))
        idleUntil(60) { opened > 0 }
        // With the host stopped, anything the second gate plays can only come from the cache.
        backend.stop()
        opened = 0
        gate().start(payload(listOf(clip)))
        idleUntil(60) { opened > 0 }
        // Reads the clip through the app's cache-backed data source.
        val source = DownloadUtil.INSTANCE.getDataSourceFactory(app).createDataSource()
        source.open(DataSpec(android.net.Uri.parse(clip)))
        // Reads 4096-byte blocks until read returns zero or less (end of input), trimming each
        // block to the bytes read and concatenating them.
        val bytes = generateSequence { ByteArray(4096).let { b -> source.read(b, 0, b.size).takeIf { it > 0 }?.let { b.copyOf(it) } } }
            .fold(ByteArray(0)) { all, part -> all + part }
        source.close()
        // Byte-for-byte equality with the served file shows the cached copy is complete.
        assertArrayEquals(File(media, "clip.mp4").readBytes(), bytes)
    }

    @Test
    fun theCompletedNotificationIsPosted() {
        val clip = url("clip.mp4")
        gate().start(payload(listOf(clip)))
        idleUntil(60) { opened > 0 }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        val completed = notifications.map { shadowOf(it) }.filter { it.contentTitle == "Download completed" }
        // Exactly one completed notification, whose big text is the clip's URL.
        assertEquals(listOf(clip), completed.map { it.bigText.toString() })
    }

    /** The gate as the content screen builds it, on a running screen, listening to the download manager. */
    private fun gate(): DownloadGate {
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // A RESUMED owner makes lifecycle-bound work in the gate run as on a visible screen.
        owner.registry.currentState = Lifecycle.State.RESUMED
        binding = PlayContentBinding.inflate(LayoutInflater.from(app), null, false)
        // Only the first of the ten callbacks is observed. The binding lambda returns the current
        // field.
        val gate = DownloadGate(app, owner.lifecycleScope, { opened++ }, {}, {}, {}, {}, {}, {}, {}, {}, binding = { binding })
        // The test itself registers the gate to receive download-manager events.
        DownloadUtil.getDownloadManager(app).addListener(gate)
        return gate
    }

    /**
     * One ContentDto per URL, each with its list index as id and order. Other fields are fixed
     * defaults.
     */
    private fun payload(urls: List<String>) = PayloadDto(
        "", SoundStateType.NONE, 100, 100, SoundStateType.NONE, 100, SoundStateType.NONE, DeviceRotationType.ZERO,
        DeviceGroupDto(
            1, "", 0, "", PlayerType.SIMPLE,
            urls.mapIndexed { i, url -> ContentDto(i.toLong(), 10, "", ContentType.LOCAL_VIDEO, url, "", null, i, null, 0) },
            emptyList<Any>(), emptyList<Any>(), 0, SyncType.NONE, -1, BackgroundPayloadDto(), 0, 0, "", false,
        ),
        emptyList<Any>(), PowerControllerStateType.UNDEFINED,
    )

    /**
     * Built from the current backend port, so a restart on that fixed port serves the same URLs.
     */
    private fun url(name: String) = "http://127.0.0.1:${backend.port}/media/$name"

    companion object {
        /**
         * Created once per class. The clip is 300,000 bytes cycling through 0 to 250 and the song
         * 50,000 bytes cycling through 0 to 12, so cached bytes can be compared exactly.
         */
        private val media: File = Files.createTempDirectory("media").toFile().apply {
            File(this, "clip.mp4").writeBytes(ByteArray(300_000) { (it % 251).toByte() })
            File(this, "song.mp3").writeBytes(ByteArray(50_000) { (it % 13).toByte() })
        }
        private lateinit var backend: BackendStandIn

        @BeforeClass @JvmStatic
        fun startBackend() {
            // Started with the media directory's path after "--media", so the files above are
            // served under /media/.
            backend = BackendStandIn("--media", media.path)
            backend.pointAppAtIt()
        }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
