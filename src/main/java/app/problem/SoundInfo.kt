package app.problem

import com.pelmenix.common.data.remote.request.SoundInfoRq
import data.ApiRequestTask
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import logging.LogCategory
import logging.LogSink

/** Reports the device's sound to the backend (RemoteRequestLambda id 5) on the IO scope; a failure is logged. */
fun ProblemViewModel.sendSoundInfo(volume: Int, muted: Boolean) {
    scope.launch {
        try {
            api.call(ApiRequestTask(api, SoundInfoRq(volume, muted), null, 5))
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            LogSink.error(LogCategory.NETWORK, "ProblemViewModel", "sound info failed", e)
        }
    }
}
