/*
 * Robolectric UI tests for PresentationFragment against a BackendStandIn server. Setup writes a
 * WAV tone, serves it, loads four presentation groups through the admin API, and stores a SLIDES
 * payload whose player type leads startup to the presentation screen. presentation() starts the
 * main activity and waits until the group list shows all four rows. choose and press drive that
 * list by click or by key events. Each test follows one path: timed advance, remote focus, d-pad
 * moves and wrap-around, video playback, the empty-group error and the retry after a failed page.
 */
package com.pelmenix.common.presentation.fragments.player

import android.view.KeyEvent
import android.os.Looper
import android.view.View
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import prefs.AppPreferences
import androidx.test.platform.app.InstrumentationRegistry
import com.pelmenix.vision.R
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.PrefKey
import start.registerAndSignIn
import start.grantAllPermissions
import start.idleUntil
import start.WithStandInPort
import start.screen
import start.startMain
import start.view
import testutil.BackendStandIn

/** The presentation screen of a device whose group plays presentations, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class PresentationFragmentTest : WithStandInPort() {
    private lateinit var backend: BackendStandIn

    /** A registered device whose last payload names the presentation player, and four groups on the backend. */
    @Before
    fun registered() {
        val media = File("target/presentation-media").apply { mkdirs() }
        File(media, "tone.wav").writeBytes(wav())
        // The port comes from WithStandInPort, and --media serves the directory holding tone.wav.
        backend = BackendStandIn("--port", "$port", "--approve-all", "--media", media.path)
        fun item(id: Int, type: String, file: String) =
            """{"id": $id, "name": "i$id", "duration": 1, "contentType": "$type", "fullPath": "{base}/media/$file"}"""
        fun group(id: Int, name: String, type: String, vararg items: String) =
            """{"id": $id, "name": "$name", "presentationTime": 5000, "playerType": "$type", "payloads": [${items.joinToString()}]}"""
        val images = arrayOf(item(11, "IMAGE", "a.png"), item(12, "IMAGE", "b.png"), item(13, "IMAGE", "c.png"))
        // The rows appear in this order: Menu, Slides, Reel, Empty. The remote test relies on Reel
        // being the third.
        backend.admin("PUT", "data/presentationGroups", "[" + listOf(
            group(201, "Menu", "PRESENTATION_WITH_TIME", *images),
            group(202, "Slides", "SIMPLE", *images),
            group(203, "Reel", "SIMPLE", item(21, "LOCAL_VIDEO", "tone.wav")),
            group(204, "Empty", "PRESENTATION_WITH_TIME"),
        ).joinToString() + "]")
        PrefKey.LANGUAGE.save("en")
        AppPreferences.prefs!!.edit().putString("SLIDES", """{"deviceGroup": {"playerType": "PRESENTATION_WITH_TIME"}}""").commit()
        registerAndSignIn()
        grantAllPermissions()
    }

    @After
    fun stop() {
        backend.stop()
        stopKoin()
    }

    /** Starts the app on the presentation screen and waits for the groups list. */
    private fun presentation(): PresentationFragment {
        val main = startMain(onlyMissingPlayers = true)
        assertEquals(R.id.presentationFragment, main.screen())
        val host = main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as PresentationFragment
        // One row per group.
        idleUntil { fragment.binding!!.groupList.childCount == 4 }
        return fragment
    }

    private fun PresentationFragment.choose(name: String) =
        binding!!.groupList.children().first { it.findViewById<android.widget.TextView>(R.id.tvDescription)?.text == name }.performClick()

    private fun View.children() = (this as android.view.ViewGroup).let { g -> (0 until g.childCount).map(g::getChildAt) }

    private fun PresentationFragment.press(code: Int) {
        val window = requireActivity().window.decorView.viewRootImpl
        // Leaving touch mode makes the view root treat the keys as focus navigation, as on a
        // remote.
        window.touchModeChanged(false)
        // Each key goes through the window as a DOWN followed by an UP.
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchInputEvent(KeyEvent(action, code))
        // Idling the main looper lets focus and click handling finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosingAGroupShowsItsSlidesAndAdvancesAfterItsPresentationTime() {
        val fragment = presentation()
        fragment.choose("Menu")
        idleUntil { fragment.binding!!.contentList.adapter?.itemCount == 3 && fragment.contentUrl.endsWith("/media/a.png") }
        assertEquals(View.VISIBLE, fragment.binding!!.contentList.visibility)
        // Four seconds is under the 5000 ms presentation time, so the first image is still shown.
        // After it comes b, then c, then a again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(fragment.contentUrl.endsWith("/media/a.png"))
        idleUntil { fragment.contentUrl.endsWith("/media/b.png") }
        idleUntil { fragment.contentUrl.endsWith("/media/c.png") }
        idleUntil { fragment.contentUrl.endsWith("/media/a.png") }
    }

    /** On a TV (no touch mode) the first row takes focus when it shows; the arrows move it and the centre key chooses a group. */
    @Test
    fun theRemoteChoosesAGroupFromTheList() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val fragment = presentation()
        val list = fragment.binding!!.groupList
        assertTrue(list.getChildAt(0).isFocused)
        fragment.press(KeyEvent.KEYCODE_DPAD_DOWN)
        assertTrue(list.getChildAt(1).isFocused)
        // Two downs from row 0 reach row 2, which is Reel, so the centre key plays tone.wav.
        fragment.press(KeyEvent.KEYCODE_DPAD_DOWN)
        fragment.press(KeyEvent.KEYCODE_DPAD_CENTER)
        idleUntil { fragment.contentUrl.endsWith("/media/tone.wav") }
    }

    /** The list makes way for the chosen group; the arrows move between its items, the centre key brings the list back. */
    @Test
    fun theDpadMovesBetweenItems() {
        val fragment = presentation()
        fragment.choose("Slides")
        idleUntil { fragment.contentUrl.endsWith("/media/a.png") }
        assertEquals(View.GONE, fragment.binding!!.groupList.visibility)
        fragment.press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(fragment.contentUrl.endsWith("/media/b.png"))
        fragment.press(KeyEvent.KEYCODE_DPAD_LEFT)
        // From b (index 1), LEFT goes to a (index 0), and a second LEFT wraps to the last item, c
        // at index 2.
        fragment.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(2, fragment.currentIndex)
        assertTrue(fragment.contentUrl.endsWith("/media/c.png"))
        fragment.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals(View.VISIBLE, fragment.binding!!.groupList.visibility)
    }

    /** A LOCAL_VIDEO item (here a short WAV tone: Robolectric decodes no video) plays in the player. */
    @Test
    fun aVideoItemPlays() {
        val fragment = presentation()
        fragment.choose("Reel")
        // The item counts as playing once the player is ready and set to play when ready.
        idleUntil { fragment.exoPlayer.playbackState == Player.STATE_READY && fragment.exoPlayer.playWhenReady }
        assertEquals(View.VISIBLE, fragment.playerView.visibility)
        assertTrue(fragment.exoPlayer.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/tone.wav"))
    }

    @Test
    fun aGroupWithoutItemsShowsDataNotFound() {
        val fragment = presentation()
        fragment.choose("Empty")
        idleUntil { fragment.binding!!.errorLayout.visibility == View.VISIBLE }
        assertEquals("Data not found Empty", fragment.binding!!.textError.text.toString())
    }

    @Test
    fun aFailedPageShowsTheRefreshButtonWhichLoadsTheGroups() {
        // The admin fail map makes the groups request answer 500, so the list shows a single row
        // with no description: the refresh button.
        backend.admin("PUT", "fail", """{"v3/devices/presentation-groups": 500}""")
        val main = startMain(onlyMissingPlayers = true)
        val list = main.view<androidx.recyclerview.widget.RecyclerView>(R.id.rvGroup)
        idleUntil { list.childCount == 1 && list.findViewById<View>(R.id.tvDescription) == null }
        // An empty fail map lets the next request succeed, so clicking the button loads all four
        // groups.
        backend.admin("PUT", "fail", "{}")
        list.getChildAt(0).performClick()
        idleUntil { list.childCount == 4 }
    }

    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    private fun wav(): ByteArray {
        // 8000 samples a second × 2 bytes × 1 second = 16000 bytes of samples. allocate fills them
        // with zeros, which is silence.
        val data = 16000
        return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
            // The RIFF size is the file length minus 8, which is 36 + data for a 44-byte header.
            // The fmt chunk is 16 bytes long.
            put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            // PCM format 1, one channel, 8000 Hz, 16000 bytes a second, 2-byte frames, 16 bits per
            // sample.
            putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            put("data".toByteArray()).putInt(data)
        }.array()
    }
}
