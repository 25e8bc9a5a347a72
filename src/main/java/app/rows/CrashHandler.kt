package app.rows

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import logging.LogCategory
import logging.LogSink

/**
 * Default uncaught-exception handler: logs the crash under CRASH, writes the waiting log entries
 * (at most 1 s), then hands the exception on to the [previous] handler.
 */
class CrashHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        LogSink.error(LogCategory.CRASH, "CrashHandler", "Uncaught exception in thread ${thread.name}", throwable)
        runCatching {
            runBlocking { withTimeoutOrNull(1000L) { LogSink.flush(LogSink.dao) } }
        }
        previous?.uncaughtException(thread, throwable)
    }
}
