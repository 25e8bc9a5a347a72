package app.logging

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.LogSink
import kotlin.time.Duration.Companion.milliseconds

/**
 * A job of the device repository [owner], launched as a coroutine body; [kind] picks the job:
 * 0 uploads the stored proof-of-play rows (AdvertisingWorker), 1 deletes the chunk just sent and
 * sends the next (CoroutineBlock case 15), 2 empties the proof-of-play table, 3 asks for a pending
 * payload command (the 15-minute poll, CoroutineBlock case 5), 4 asks the player to reload after 10 s.
 */
class StatusPollJob(
    private val owner: DeviceRepository,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = when (kind) {
        0 -> uploadStoredPlays()
        1 -> sendNextChunk()
        2 -> clearStoredPlays()
        3 -> pollPendingCommands()
        else -> reloadAfterDelay()
    }

    suspend fun pollPendingCommands() {
        val pending = owner.remote.getPendingPayloadCommands()
        if (pending.hasPendingPayloadCommand) {
            owner.reloadPayload()
        }
    }

    suspend fun uploadStoredPlays() {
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

    suspend fun clearStoredPlays() {
        owner.remote.clearAdvertisingTable().first()
    }

    suspend fun sendNextChunk() {
        val result = owner.remote.deleteChunkedAdvertising().first()
        if (result.isSuccess) {
            owner.nextChunk++
            owner.flushChunks()
        }
        // Any failure starts the upload again from the first chunk.
        if (result.exceptionOrNull() != null) {
            owner.nextChunk = 1
        }
    }

    suspend fun reloadAfterDelay() {
        // The player reloads only after a fixed 10 s wait.
        delay(10000.milliseconds)
        owner.reloadPayload()
    }
}
