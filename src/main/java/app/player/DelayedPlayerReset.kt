package app.player

import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

internal class DelayedPlayerReset(private val loader: DownloadGate) {
    suspend fun resetAfterDelay() {
        delay(500.milliseconds)
        loader.reset()
    }

    suspend fun decrementRetryAfterDelay() {
        delay(5000L)
        // A count of 0 becomes -1, and negative counts stay unchanged. The reset happens either
        // way.
        if (loader.retryCount >= 0) loader.retryCount--
        loader.reset()
    }
}
