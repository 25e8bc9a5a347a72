/*
 * Drains log entries from LogSink's channel in batches of up to 50, writes each batch through
 * LogSink's dao and prunes stored logs once enough entries have been counted. Separately,
 * flushDailySchedule hands the constructor's start time and pending list to the device repository.
 */
package app.logging

import com.pelmenix.common.utils.logging.LogEntryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull
import model.SyncType
import logging.LogSink
import kotlin.time.Duration.Companion.milliseconds

class LogBatchFlusher(
    private val kind: Int,
    private val deviceRepository: DeviceRepository? = null,
    private val batchStartTime: Long = 0L,
    private val pendingList: List<*>? = null,
    private val pendingSyncType: SyncType? = null,
) {

    suspend fun CoroutineScope.flushLogs() {
        val buffer = ArrayList<LogEntryEntity>(50)
        while (isActive) {
            // Waits with no time limit for the first entry, so the 500 ms window opens only once
            // something arrives.
            buffer.add(LogSink.channel.receive())
            // Collect up to 50 entries or until 500 ms have passed.
            var deadline = System.currentTimeMillis() + 500L
            while (buffer.size < 50) {
                val remaining = deadline - System.currentTimeMillis()
                if (remaining <= 0) break
                val entry = withTimeoutOrNull(remaining.milliseconds) {
                    LogSink.channel.receive()
                } ?: break
                buffer.add(entry)
            }
            // With no dao yet, the buffer is kept and later entries are added to it.
            val dao = LogSink.dao ?: continue
            // A failed insert still drops the batch.
            runCatching { dao.insertAll(buffer) }
            // Counts the batch even when the insert failed.
            LogSink.insertedCount += buffer.size
            buffer.clear()
            // For example, four full batches of 50 reach 200, reset the count and trigger pruning.
            if (LogSink.insertedCount >= 200) {
                LogSink.insertedCount = 0
                LogSink.pruneLogs(dao)
            }
        }
    }

    suspend fun flushDailySchedule() {
        // Nothing is scheduled unless both the repository and the list are set.
        val repo = deviceRepository ?: return
        val list = pendingList ?: return

        repo.scheduleDelay(batchStartTime, list)
        if (pendingSyncType == SyncType.DAILY) {
            repo.scheduleDaily(list)
        }
    }
}
