package app.logging

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogSink
import kotlin.time.Duration.Companion.milliseconds

class StatusPollJob(
    private val owner: ImageRepository,
) {

    suspend fun pollPendingCommands() {
        val pending = owner.remote.getPendingPayloadCommands()
        if (pending.hasPendingPayloadCommand) {
            owner.stopPolling()
        }
    }

    suspend fun pollPayloads() {
        val items = owner.remote.fetchPayloads().first().getOrNull() ?: return
        if (items.isEmpty()) return
        // Fewer than 50 items go out in one launched send without waiting; larger lists are split
        // into 50s, so 120 items become 50, 50 and 20.
        if (items.size < 50) {
            items.toString()
            LogSink.log(owner, "TTT")
            owner.scope.launch { owner.sendPayloads(items) }
        } else {
            owner.chunkedPayloads = items.chunked(50)
            owner.flushChunks()
        }
    }

    suspend fun pollSync() {
        owner.remote.syncPayloads().first()
    }

    suspend fun pollStatus() {
        val result = owner.remote.getPayload().first()
        if (result.isSuccess) {
            owner.failureCount++
            owner.flushChunks()
        }
        // Any failure resets the count to 1, not 0.
        if (result.exceptionOrNull() != null) {
            owner.failureCount = 1
        }
    }

    suspend fun pollWithDelay() {
        // Polling stops only after a fixed 10 s wait.
        delay(10000.milliseconds)
        owner.stopPolling()
    }
}
