package app.ads.ima

import android.net.Uri
import android.widget.FrameLayout
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RenderersFactory
import androidx.media3.exoplayer.metadata.MetadataRenderer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.ads.AdsLoader
import app.player.AdEventLogger
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Runs an ExoPlayer with a local ads loader under Robolectric. It checks that an ad-tagged item
 * becomes ready without ad groups and that releasing the loader clears its player and sessions.
 */
@RunWith(RobolectricTestRunner::class)
class ImaAdsControllerTest {

    /** Half a second of silent 8 kHz mono PCM as a WAV file. */
    private fun silentWav(): ByteArray {
        // 8000 bytes of 16-bit mono at 8000 samples a second is 4000 samples, half a second. The
        // zeroed buffer makes them silent.
        val data = 8000
        // Standard 44-byte WAV header, little-endian. RIFF size 36 + data is the file length minus
        // 8. The fmt chunk is 16 bytes: PCM format 1, one channel, rate 8000, byte rate 16000
        // (8000 × 1 × 2), block align 2, 16 bits per sample.
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data).array()
    }

    @Test
    fun adTagContentPlaysWithLoaderAttachedAndReleaseReleasesIt() {
        val context = RuntimeEnvironment.getApplication()
        val sdk = ImaSdkFactory.getInstance()
        // The loader gets the same SDK factory instance that built its settings.
        val loader = ImaAdsController(context, AdsConfig(0L, AdEventLogger(), sdk.createImaSdkSettings()), sdk)
        // Container handed to the media source factory through AdViewProvider for the loader's ad
        // display.
        val adView = FrameLayout(context)
        // Robolectric has no audio output: with a metadata renderer only, the player is ready as soon
        // as the content is prepared.
        val player = ExoPlayer.Builder(context, RenderersFactory { handler, _, _, _, metadata -> arrayOf(MetadataRenderer(metadata, handler.looper)) })
            .setMediaSourceFactory(
                DefaultMediaSourceFactory(context)
                    .setLocalAdInsertionComponents(AdsLoader.Provider { loader }, AdViewProvider { adView })
            )
            .build()
        // The loader needs the player before prepare, when the media source asks it to start
        // loading ads.
        loader.setPlayer(player)
        // Content is written into the app's cache directory so the player reads a real local file.
        val content = File(context.cacheDir, "content.wav").apply { writeBytes(silentWav()) }
        player.setMediaItem(
            MediaItem.Builder().setUri(Uri.fromFile(content))
                .setAdsConfiguration(MediaItem.AdsConfiguration.Builder(Uri.parse("https://ads.example/vast")).build())
                .build()
        )
        player.prepare()
        player.play()
        // Polls for at most 20 seconds. Each round runs the tasks queued on Robolectric's main
        // looper, where player events are delivered, then sleeps so the playback thread can
        // advance.
        val end = System.currentTimeMillis() + 20_000
        while (player.playbackState != Player.STATE_READY && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }

        // The loader took the ad tag; the stand-in answered "no ads", so the content is ready
        // with no ad break in its way (without an answer it stays buffering).
        assertEquals(1, loader.sessionsByAdId.size)
        assertEquals(Player.STATE_READY, player.playbackState)
        assertEquals(0, player.currentTimeline.getPeriod(0, Timeline.Period()).adGroupCount)
        assertFalse(player.isPlayingAd)

        // The player is released before the loader. The asserts then show that loader release
        // drops its player reference and empties sessionsByAdId.
        player.release()
        loader.release()
        assertNull(loader.currentPlayer)
        assertTrue(loader.sessionsByAdId.isEmpty())
    }
}
