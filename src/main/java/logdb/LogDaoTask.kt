package logdb

import com.pelmenix.common.utils.logging.LogDao
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.LogSink

/** Log database step of CoroutineLambda kind 13 (run there under a 1 s limit): writes the waiting entries to [dao]. */
class LogDaoTask(
    private val dao: LogDao,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? = LogSink.flush(dao)
}
