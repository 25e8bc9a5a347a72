/*
 * Starts playback on a player fragment from a coroutine after a short startup delay, after a
 * one-minute wait, after a network check, or as a presentation item. Each method casts the
 * fragment to the type it needs and passes on the visible flag the object was built with.
 */
package app.player

import network.NetworkStatus
import app.device.PlayerScreenFragment
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class DelayedFragmentUpdate(
    private val fragment: PlayerScreenFragment<*>,
    private val visible: Boolean
) {
    companion object {
        private val STARTUP_DELAY = 200.milliseconds
        private val LONG_PRESENTATION_DELAY = 60_000L.milliseconds
    }

    suspend fun startAfterDelay() {
        delay(STARTUP_DELAY)
        (fragment as PlayContentFragment).startPlayback(visible)
    }

    suspend fun playAfterLongDelay() {
        delay(LONG_PRESENTATION_DELAY)
        withContext(Dispatchers.Main, PlayWhenReadyCoroutine(fragment as PlayContentFragment, null, visible) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun playWhenFlagged() {
        // Connectivity is read once, before the switch to Main, and handed to the playback
        // coroutine.
        val online = NetworkStatus.isConnected()
        withContext(Dispatchers.Main, PlaybackCoroutine(visible, fragment as PlayContentFragment, online))
    }

    suspend fun playPresentation() {
        delay(200L)
        (fragment as PresentationFragment).playCurrentItem(visible)
    }
}
