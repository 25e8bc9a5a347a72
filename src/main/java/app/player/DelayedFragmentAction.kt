package app.player

import app.device.LocationFragment
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import kotlinx.coroutines.delay

internal class DelayedFragmentAction(
    private val delayMs: Long,
    private val fragment: LocationFragment<*>
) {
    suspend fun playBackgroundAfterDelay() {
        delay(delayMs + 100L)
        (fragment as PlayContentFragment).playBackgroundContent()
    }

    suspend fun advanceAfterDelay() {
        val pres = fragment as PresentationFragment
        // The index advances before the wait, so it stays advanced even if the coroutine is
        // cancelled during the delay.
        pres.currentIndex++
        delay(delayMs + 200L)
        pres.playCurrentItem(false)
    }
}
