package logging

import android.util.Log
import app.logging.LogBatchFlusher
import com.pelmenix.common.utils.logging.LogDao
import com.pelmenix.common.utils.logging.LogEntryEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The app's log. Entries (level, category, source, message) are redacted through SecretRedactor
 * and sent into [channel]; LogBatchFlusher writes them to log_entries in batches once [start] has
 * handed over the LogDao. The tag forms (owner, message) write to logcat only.
 */
object LogSink {
    /** Pruning keeps at most this many entries, ... */
    const val MAX_ENTRIES = 10_000

    /** ... none of them older than this. */
    const val MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000

    /** Entries waiting for the flusher; past its capacity the oldest are dropped. */
    @JvmField
    val channel = Channel<LogEntryEntity>(1_000, BufferOverflow.DROP_OLDEST)

    @Volatile
    @JvmField
    var dao: LogDao? = null

    /** Entries counted since the last pruning. */
    @JvmField
    var insertedCount = 0

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var flusher: Job? = null

    /** Hands over the DAO and starts the batch flusher (once); the app calls it at start-up. */
    @JvmStatic
    @Synchronized
    fun start(dao: LogDao) {
        this.dao = dao
        if (flusher == null) {
            flusher = scope.launch { with(LogBatchFlusher(0)) { flushLogs() } }
        }
    }

    @JvmStatic
    fun log(level: LogLevel, category: LogCategory, source: String, message: String, t: Throwable?) {
        if (level == LogLevel.NONE) return
        channel.trySend(
            LogEntryEntity(
                timestamp = System.currentTimeMillis(),
                level = level.code.toString(),
                category = category.name,
                source = source,
                message = SecretRedactor.redact(message),
                stackTrace = t?.let { SecretRedactor.redact(it.stackTraceToString()) },
            )
        )
    }

    @JvmStatic
    fun log(category: LogCategory, source: String, message: String, t: Throwable?) =
        log(LogLevel.WARN, category, source, message, t)

    @JvmStatic
    fun info(category: LogCategory, source: String, message: String) =
        log(LogLevel.INFO, category, source, message, null)

    @JvmStatic
    fun error(category: LogCategory, source: String, message: String, t: Throwable?) =
        log(LogLevel.ERROR, category, source, message, t)

    /** Deletes the entries past the age bound, then the oldest past the count bound. */
    suspend fun pruneLogs(dao: LogDao) {
        dao.deleteOlderThan(System.currentTimeMillis() - MAX_AGE_MS)
        val excess = dao.count() - MAX_ENTRIES
        if (excess > 0) {
            dao.deleteOldest(excess)
        }
    }

    /** Writes the entries waiting in the channel now (the crash path, before the process ends). */
    @JvmStatic
    suspend fun flush(dao: LogDao?) {
        val target = dao ?: this.dao ?: return
        val batch = ArrayList<LogEntryEntity>()
        while (true) {
            batch.add(channel.tryReceive().getOrNull() ?: break)
        }
        if (batch.isNotEmpty()) {
            target.insertAll(batch)
        }
    }

    // Tag logs: logcat only, tagged with the owner's class name.

    @JvmStatic
    @JvmOverloads
    fun log(owner: Any?, message: String = "") {
        Log.d(tagOf(owner), message)
    }

    @JvmStatic
    fun debug(owner: Any?, message: String) {
        Log.d(tagOf(owner), message)
    }

    @JvmStatic
    fun info(owner: Any?, message: String) {
        Log.i(tagOf(owner), message)
    }

    @JvmStatic
    @JvmOverloads
    fun error(owner: Any?, message: String = "") {
        Log.e(tagOf(owner), message)
    }

    private fun tagOf(owner: Any?): String = owner?.javaClass?.simpleName ?: "LogSink"
}

/** Tag log of the receiver (logcat). */
fun Any.log(message: String = "") = LogSink.log(this, message)

/** Error tag log of the receiver (logcat). */
fun Any.logError(message: String = "") = LogSink.error(this, message)
