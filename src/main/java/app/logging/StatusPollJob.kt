package app.logging

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogSink
import kotlin.time.Duration.Companion.milliseconds

/**
 * A poll of the device repository [owner], launched as a coroutine body; [kind] picks the poll:
 * 0 uploads the stored proof-of-play rows (AdvertisingWorker), 1 deletes the chunk just sent and
 * sends the next (CoroutineBlock case 15), 2 empties the proof-of-play table, 3 asks for a pending
 * payload command (the 15-minute poll, CoroutineBlock case 5), 4 asks the player to reload after 10 s.
 */
class StatusPollJob(
    private val owner: ImageRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = when (kind) {
        0 -> pollPayloads()
        1 -> pollStatus()
        2 -> pollSync()
        3 -> pollPendingCommands()
        else -> pollWithDelay()
    }

    suspend fun pollPendingCommands() {
        val pending = owner.remote.getPendingPayloadCommands()
        if (pending.hasPendingPayloadCommand) {
            owner.stopPolling()
        }
    }

    suspend fun pollPayloads() {
        val items = owner.remote.getAllAdvertising().first().getOrNull() ?: return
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
        owner.remote.clearAdvertisingTable().first()
    }

    suspend fun pollStatus() {
        val result = owner.remote.deleteChunkedAdvertising().first()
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
