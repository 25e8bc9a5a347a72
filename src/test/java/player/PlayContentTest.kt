/*
 * Robolectric tests of PlayContentFragment playing payloads served by BackendStandIn. Class setup
 * runs make_media.py once to write the media files. item and payload build the JSON that each test
 * puts on the backend before startPlayer opens the main activity and waits for a playlist.
 * Per-test setup registers the device, grants permissions, gives it storage and installs a
 * pass-through H.264 decoder. playOrder and drift read the player's progress. The tests cover play
 * order with background audio and proof of play, volume commands, offline replay, downloads after
 * a return, broken items, free-plan timing, synced playback and low storage.
 */
package player

import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.webkit.WebView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.fragment.NavHostFragment
import app.download.DownloadUtil
import app.player.PlaybackSyncController
import app.store.AuthStore
import com.pelmenix.common.presentation.MainActivity
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.vision.R
import java.io.File
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import model.Item
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import prefs.PrefKey
import start.forgetDownloads
import start.giveStorage
import start.registerAndSignIn
import start.grantAllPermissions
import start.idleUntil
import start.WithStandInPort
import start.screen
import start.startMain
import testutil.BackendStandIn

/**
 * The content player on a registered device, against the backend stand-in serving the media that
 * stubs/backend/make_media.py makes. Robolectric's device has no video decoder: the test gives it
 * one that passes the H.264 samples through undecoded, so the video plays its timeline but no
 * picture is drawn.
 */
@RunWith(RobolectricTestRunner::class)
class PlayContentTest : WithStandInPort() {
    companion object {
        private val media = File("target/test-media")

        /**
         * check fails the whole class if the script exits non-zero; inheritIO shows the script's
         * output in the test log.
         */
        @BeforeClass @JvmStatic
        fun makeMedia() = check(ProcessBuilder("python3", "stubs/backend/make_media.py", media.path).inheritIO().start().waitFor() == 0)

        private fun item(id: Int, type: String, file: String, seconds: Int, perHour: Int = 0) =
            """{"id": $id, "name": "i$id", "duration": $seconds, "contentType": "$type", "order": $id, "contentDisplayPerHour": $perHour,
               "fullPath": "${if (type == "URL") "" else "{base}/media/$file"}", "webLink": "${if (type == "URL") "{base}/media/$file" else ""}"}"""

        private fun payload(main: String, free: String = "", background: String = "", sync: String = "NONE", start: Int = -1) =
            """{"default": {"name": "test", "mainSoundLevel": 80, "bgSoundLevel": 40, "deviceGroup": {"id": 1, "name": "g",
               "playerType": "SIMPLE", "syncType": "$sync", "startSync": $start, "imaLink": "", "payloads": [$main],
               "freePlanPayloads": [$free], "background": {"bgPayload": [$background], "random": false}}}}"""
    }

    private lateinit var backend: BackendStandIn
    private lateinit var main: ActivityController<MainActivity>

    /** A device registered with (and approved by) the stand-in, all permissions granted, with a video decoder and storage. */
    @Before
    fun registered() {
        forgetDownloads()
        giveStorage()
        backend = BackendStandIn("--port", "$port", "--approve-all", "--media", media.path)
        PrefKey.LANGUAGE.save("en")
        grantAllPermissions()
        registerAndSignIn()
        // The codec list advertises a video/avc decoder (baseline, level 4) so the player finds
        // one. ShadowMediaCodec then gives that name its behaviour.
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("passthrough.avc").setIsEncoder(false).setCapabilities(
                MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                    .setMediaFormat(MediaFormat().apply { setString(MediaFormat.KEY_MIME, "video/avc") })
                    .setColorFormats(intArrayOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible))
                    .setProfileLevels(arrayOf(MediaCodecInfo.CodecProfileLevel().apply {
                        profile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline
                        level = MediaCodecInfo.CodecProfileLevel.AVCLevel4
                    })).build()
            ).build()
        )
        // The decoder copies each input buffer to the output unchanged, through 4096-byte buffers.
        ShadowMediaCodec.addDecoder("passthrough.avc", ShadowMediaCodec.CodecConfig(4096, 4096) { input, output -> output.put(input) })
    }

    @After
    fun stop() {
        // Only tests that reached startMain have an activity to tear down.
        if (::main.isInitialized) main.pause().stop().destroy()
        idleUntil { true }
        stopKoin()
        backend.stop()
    }

    private fun startPlayer(payloads: String): PlayContentFragment {
        backend.admin("PUT", "data/payloads", payloads)
        main = startMain(onlyMissingPlayers = true)
        idleUntil { main.screen() == R.id.playContentFragment }
        val navHost = main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val fragment = navHost.childFragmentManager.fragments.first() as PlayContentFragment
        // The first start of a run loads much (Robolectric, the player, the download service): a minute at most.
        idleUntil(60) { fragment.exoPlayer.mediaItemCount > 0 }
        return fragment
    }

    /** Runs the looper until [count] transitions to another item were seen; returns the ids in play order. */
    private fun playOrder(player: ExoPlayer, count: Int, seconds: Int = 60): List<String> {
        // The list starts with the current item, so after count transitions it holds count + 1
        // ids.
        val ids = mutableListOf(player.currentMediaItem?.mediaId.orEmpty())
        player.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
                ids += mediaItem?.mediaId.orEmpty()
            }
        })
        idleUntil(seconds) { ids.size > count }
        return ids
    }

    private fun backgroundPlayer(fragment: PlayContentFragment) =
        PlayContentFragment::class.java.getDeclaredField("bgExoPlayer").apply { isAccessible = true }.get(fragment) as ExoPlayer

    @Test
    fun imageVideoAndWebPagePlayInOrderAndLoopWithTheBackgroundAudio() {
        val started = System.currentTimeMillis()
        val fragment = startPlayer(payload(
            item(11, "IMAGE", "image1.png", 2) + "," + item(12, "LOCAL_VIDEO", "video1.avi", 2) + "," + item(13, "URL", "page.html", 2),
            background = item(31, "LOCAL_VIDEO", "audio1.wav", 2),
        ))
        val background = backgroundPlayer(fragment)
        idleUntil { background.isPlaying }
        assertTrue(background.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/audio1.wav"))
        assertEquals(0.4f, background.volume)
        var pageShown = false
        fragment.exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
                // Posting to the decor view runs the check after the work queued with the
                // transition, when the WebView has been given its URL.
                if (mediaItem?.mediaId == "13") main.get().window.decorView.post {
                    val web = fragment.binding!!.flWebView.getChildAt(0) as WebView?
                    pageShown = pageShown || shadowOf(web).lastLoadedUrl == "http://127.0.0.1:$port/media/page.html"
                }
            }
        })
        // Three transitions give 11, 12, 13 and then 11 again, which shows the playlist loops.
        assertEquals(listOf("11", "12", "13", "11"), playOrder(fragment.exoPlayer, 3).take(4))
        assertTrue(pageShown)
        // Each item started is stored as a play (proof of play): its id, when it started and its duration.
        val dao = fragment.repository.remote.advertisingDao
        fun plays() = runBlocking(Dispatchers.IO) { dao.getAllAdvertising() }
        idleUntil { plays().size >= 4 }
        assertEquals(listOf(11L, 12L, 13L, 11L), plays().take(4).map { it.contentId })
        // Each play must last the item's 2 s and start within the test's run.
        assertTrue(plays().all { it.duration == 2L && it.playedAt in started..System.currentTimeMillis() })
    }

    @Test
    fun volumeCommandsChangeTheMainVolume() {
        val fragment = startPlayer(payload(item(11, "IMAGE", "image1.png", 30)))
        idleUntil { fragment.exoPlayer.isPlaying }
        assertEquals(0.8f, fragment.exoPlayer.volume)
        val commands = KoinJavaComponent.get<AuthStore>(AuthStore::class.java).setAudioState
        // SEEK 30 sets the volume to 0.3. MUTE drops it to 0, and UNMUTE restores 0.3 rather than
        // the payload's 0.8.
        commands.tryEmit(Item.SEEK to 30f)
        idleUntil { fragment.exoPlayer.volume == 0.3f }
        commands.tryEmit(Item.MUTE to 0f)
        idleUntil { fragment.exoPlayer.volume == 0f }
        commands.tryEmit(Item.UNMUTE to 0f)
        idleUntil { fragment.exoPlayer.volume == 0.3f }
    }

    @Test
    fun savedPayloadPlaysOnWithTheStandInStopped() {
        val fragment = startPlayer(payload(item(11, "IMAGE", "image1.png", 2) + "," + item(12, "LOCAL_VIDEO", "video1.avi", 2)))
        playOrder(fragment.exoPlayer, 2)
        backend.stop()
        // With the backend down, the recreated screen can only play the payload it saved earlier.
        main.recreate()
        val navHost = main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val again = navHost.childFragmentManager.fragments.first() as PlayContentFragment
        // exoPlayer throws until the new fragment has created it.
        idleUntil { runCatching { again.exoPlayer }.isSuccess }
        var errors = 0
        again.exoPlayer.addListener(object : Player.Listener {
            override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
                errors++
            }
        })
        idleUntil { again.exoPlayer.mediaItemCount == 2 }
        // After the current item, play alternates 12, 11, 12 with no player error.
        assertEquals(listOf("12", "11", "12"), playOrder(again.exoPlayer, 3).drop(1))
        assertEquals(0, errors)
    }

    @Test
    fun aDownloadAfterTheAppReturnsFromTheBackgroundStartsPlaybackAtOnce() {
        val fragment = startPlayer(payload(item(12, "LOCAL_VIDEO", "video1.avi", 2) + "," + item(11, "IMAGE", "image1.png", 2)))
        // The activity goes to the background before the downloads are removed.
        main.pause().stop()
        // The video leaves the cache meanwhile, so it is downloaded again after the return.
        DownloadUtil.getDownloadManager(fragment.requireContext()).removeAllDownloads()
        idleUntil { !DownloadUtil.isCached(fragment.requireContext(), "http://127.0.0.1:$port/media/video1.avi") }
        main.start().resume()
        val back = SystemClock.uptimeMillis()
        // runCatching covers the moments when the gate or player cannot be read yet.
        idleUntil(60) { runCatching { fragment.downloadGate.isReady && fragment.exoPlayer.isPlaying }.getOrDefault(false) }
        // Told of the finished download, the gate opens at once, not after the 30 s watchdog.
        assertTrue(SystemClock.uptimeMillis() - back < 10_000)
    }

    @Test
    fun brokenItemShowsItsErrorAndPlaybackGoesOn() {
        val fragment = startPlayer(payload(
            item(11, "IMAGE", "image1.png", 2) + "," + item(14, "IMAGE", "broken.png", 2) + "," + item(15, "IMAGE", "image2.png", 2),
        ))
        val order = playOrder(fragment.exoPlayer, 3)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error(1): "))
        // After the broken item 14, the next different item is 15, so the failure skips ahead
        // instead of stopping.
        assertEquals("15", order.dropWhile { it != "14" }.drop(1).firstOrNull { it != "14" })
    }

    @Test
    fun freePlanItemsPlayAtTheRuleInterval() {
        // 720 plays an hour of a 1 s item: (3600 - 720) / 720 = 4 s between free-plan items.
        val fragment = startPlayer(payload(item(11, "IMAGE", "image1.png", 3), free = item(21, "IMAGE", "image2.png", 1, perHour = 720)))
        val started = SystemClock.uptimeMillis()
        val freeAt = mutableListOf<Long>()
        fragment.exoPlayer.addListener(object : Player.Listener {
            override fun onMediaItemTransition(mediaItem: androidx.media3.common.MediaItem?, reason: Int) {
                // Only playlist-change transitions count, which is how the free-plan item enters
                // the playlist here.
                if (mediaItem?.mediaId == "21" && reason == Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED) {
                    freeAt += SystemClock.uptimeMillis() - started
                }
            }
        })
        // The main looper's clock runs at about real time here, as WorkManager's threads do.
        while (freeAt.size < 2 && SystemClock.uptimeMillis() - started < 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The 4 s count from the payload's arrival, before its media were downloaded and playback started.
        assertTrue("first free item at ${freeAt.getOrNull(0)} ms", freeAt[0] in 2000L..5500L)
        // Starts 5 s apart: the 1 s free item plus the 4 s interval, with 1.5 s of slack.
        assertTrue("second free item at ${freeAt[1]} ms", freeAt[1] - freeAt[0] in 5000L..6500L)
    }

    /** How far the player is from the shared timeline of [fragment]'s group, in ms within ±half a cycle. */
    private fun drift(fragment: PlayContentFragment, cycleMs: Long): Long {
        val player = fragment.exoPlayer
        // The position within the cycle is the length of all earlier items plus the position in
        // the current one.
        val at = PlaybackSyncController.totalDurationBefore(player.currentMediaItemIndex, fragment.playlistState.deviceGroupDto.payloads) + player.currentPosition
        val target = fragment.repository.syncedTimeMs() % cycleMs
        // Maps the difference into -cycle/2 to cycle/2. With cycle 6000, at 500 and target 5800:
        // (-5300 % 6000 + 6000 + 3000) % 6000 - 3000 = 700, so the player is 700 ms ahead across
        // the wrap.
        return ((at - target) % cycleMs + cycleMs + cycleMs / 2) % cycleMs - cycleMs / 2
    }

    @Test
    fun aSyncedGroupFollowsTheSharedTimelineAndStoresItsDailySchedule() {
        // Two 3 s images: a 6 s cycle that started at second 0 of the day.
        val fragment = startPlayer(payload(item(11, "IMAGE", "image1.png", 3) + "," + item(12, "IMAGE", "image2.png", 3), sync = "DAILY", start = 0))
        val sync = fragment.syncCoordinator
        // Synced playback counts as settled once sync is active, its overlay shows and drift is
        // under 100 ms.
        idleUntil { sync.isActive && sync.isOverlayShown && Math.abs(drift(fragment, 6000)) < 100 }
        // 2 s behind: the next pass seeks back onto the timeline.
        fragment.exoPlayer.seekTo(fragment.exoPlayer.currentMediaItemIndex, (fragment.exoPlayer.currentPosition - 2000).coerceAtLeast(0))
        idleUntil { Math.abs(drift(fragment, 6000)) < 100 }
        // 200 ms behind: the player speeds up, within 1.1.
        fragment.exoPlayer.seekTo(fragment.exoPlayer.currentMediaItemIndex, (fragment.exoPlayer.currentPosition - 200).coerceAtLeast(0))
        idleUntil { fragment.exoPlayer.playbackParameters.speed > 1f }
        assertTrue(fragment.exoPlayer.playbackParameters.speed <= 1.1f)
        // The daily schedule: each item's start, one day on.
        val starts = runBlocking { fragment.repository.remote.syncDao.getAll() }.associate { it.contentId to it.startTimeInSecond }
        // Item 11 starts at 0 + 86,400 s. Item 12 starts 3 s later because item 11 lasts 3 s.
        assertEquals(mapOf(11L to 86_400L, 12L to 86_403L), starts)
        // SYNC_STATUS true (as each later start) stores the schedule again in place of this one and reads the server clock again.
        val clockReads = backend.count("v3/devices/datetime")
        KoinJavaComponent.get<AuthStore>(AuthStore::class.java).statusChanged.tryEmit(true)
        // A new read of the server clock shows in the backend's request count for the datetime
        // endpoint.
        idleUntil { backend.count("v3/devices/datetime") > clockReads }
    }

    @Test
    fun withTooLittleFreeStorageNoFreeSpaceShows() {
        // 64 GiB with 4 MiB free: under 10 % and not over 200 MiB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_777_216, 1_024, 1_024)
        backend.admin("PUT", "data/payloads", payload(item(11, "IMAGE", "image1.png", 3)))
        main = startMain(onlyMissingPlayers = true)
        idleUntil { main.screen() == R.id.playContentFragment }
        val navHost = main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val fragment = navHost.childFragmentManager.fragments.first() as PlayContentFragment
        // Waits until the error text matches the NoFreeSpace string.
        idleUntil(60) { fragment.binding?.errorText?.text?.toString() == main.get().getString(R.string.NoFreeSpace) }
    }
}
