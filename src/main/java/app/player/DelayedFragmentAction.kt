/*
 * Waits out a delay, then casts the fragment and starts background playback or moves a
 * presentation one item on.
 */
package app.player

import app.device.PlayerScreenFragment
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import kotlinx.coroutines.delay

internal class DelayedFragmentAction(
    private val delayMs: Long,
    private val fragment: PlayerScreenFragment<*>
) {
    suspend fun playBackgroundAfterDelay() {
        delay(delayMs + 100L)
        (fragment as PlayContentFragment).playBackgroundContent()
    }

    suspend fun advanceAfterDelay() {
        // The cast runs before the delay, so a wrong fragment type throws at once.
        val pres = fragment as PresentationFragment
        delay(delayMs + 200L)
        pres.currentIndex++
        pres.playCurrentItem(false)
    }
}
