package app.player

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal class DelayedPlayerReset(private val gate: DownloadGate) {
    suspend fun nextItemAfterDelay() {
        delay(500.milliseconds)
        gate.playNextItem()
    }

    suspend fun retryItemAfterDelay() {
        delay(5000L)
        // An index of 0 becomes -1, and negative indices stay unchanged. The step happens either
        // way.
        if (gate.currentIndex >= 0) gate.currentIndex--
        gate.playNextItem()
    }
}
