package data

import advertising.RemoteRequestLambda
import kotlin.coroutines.Continuation

/**
 * The request lambda of advertising.RemoteRequestLambda, written with its captured values first:
 * ([receiver], [argument], completion, [kind]). Kind 0 posts device activities, 1 device info,
 * 2 updates the activity, 3 posts proof-of-play rows, 4 the sound list, 5 the sound info.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ApiRequestTask(receiver: Any?, argument: Any?, completion: Continuation<*>?, kind: Int): suspend () -> Any? =
    RemoteRequestLambda(kind, receiver, argument)::invoke
