package data

import advertising.AdvertisingRemoteSource
import advertising.RemoteRequestLambda
import kotlin.coroutines.Continuation
import okhttp3.MultipartBody

/**
 * One API call of the device repository, written with its captured values first:
 * ([receiver], [argument], completion, [kind]). Kind 4 uploads a screenshot part; the others are
 * advertising.RemoteRequestLambda's ids (0 device activities, 1 device info, 2 activity update,
 * 3 proof-of-play rows, 5 sound info).
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ApiRequestTask(receiver: Any?, argument: Any?, completion: Continuation<*>?, kind: Int): suspend () -> Any? =
    if (kind == 4) {
        { (receiver as AdvertisingRemoteSource).sendScreenshot(argument as MultipartBody.Part) }
    } else {
        RemoteRequestLambda(kind, receiver, argument)::invoke
    }
