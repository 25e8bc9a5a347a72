package data

import kotlin.coroutines.Continuation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/** A retryWhen rule: a failed flow is run again up to [retries] times, [delaySeconds] seconds apart. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun FailureHandler(retries: Int, delaySeconds: Int, completion: Continuation<*>?): suspend FlowCollector<Any?>.(Throwable, Long) -> Boolean =
    { _, attempt ->
        (attempt < retries).also { retry -> if (retry) delay(delaySeconds * 1000L) }
    }
