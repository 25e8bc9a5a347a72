package advertising

import com.pelmenix.common.data.remote.request.AdvertisingRq
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlaybackSyncController
import data.ApiRequestTask
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/**
 * Suspend block whose body is chosen by [kind]; [receiver] and [argument] are the values it
 * captured, [input] the value it is run with (its receiver scope or collector).
 * Kind 0 is a flow body: it sends one proof-of-play row ([argument]) through the remote source
 * [receiver] and emits the answer (CoroutineBlock case 14 retries it).
 * Kind 7 is the sync loop of a PlaybackSyncController ([receiver]) over its player ([argument]).
 */
class AdvertisingCoroutine(
    private val receiver: Any?,
    private val argument: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (Any?) -> Unit {

    /** Used when the block captures no receiver. */
    constructor(argument: Any?, completion: Continuation<*>?, kind: Int) : this(null, argument, completion, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                val api = receiver as AdvertisingRemoteSource
                val row = argument as AdvertisingRq
                (input as FlowCollector<Any?>).emit(api.call(ApiRequestTask(api, listOf(row), null, 3)))
            }
            7 -> {
                // The sync loop: while the controller is active, the player is brought onto the
                // shared timeline every SYNC_INTERVAL_MS.
                val controller = receiver as PlaybackSyncController
                while (controller.isActive) {
                    PlaybackSyncController.syncPlayback(controller, argument as ExoPlayer)
                    delay(SYNC_INTERVAL_MS)
                }
            }
        }
    }
}

/** How often the sync loop corrects the player. */
const val SYNC_INTERVAL_MS = 500L
