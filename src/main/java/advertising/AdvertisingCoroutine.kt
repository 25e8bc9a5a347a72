package advertising

import com.pelmenix.common.data.remote.request.AdvertisingRq
import data.ApiRequestTask
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspend block whose body is chosen by [kind]; [receiver] and [argument] are the values it
 * captured, [input] the value it is run with (its receiver scope or collector).
 * Kind 0 is a flow body: it sends one proof-of-play row ([argument]) through the remote source
 * [receiver] and emits the answer (CoroutineBlock case 14 retries it).
 */
class AdvertisingCoroutine(
    private val receiver: Any?,
    private val argument: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val api = receiver as AdvertisingRemoteSource
                val row = argument as AdvertisingRq
                (input as FlowCollector<Any?>).emit(api.call(ApiRequestTask(api, listOf(row), null, 3)))
            }
        }
    }
}
