/*
 * Packs many small suspend bodies into one function object. The constructor captures up to two
 * values and a case number, and invoke runs the body chosen by that number, casting the captured
 * values and the call's input to the types that body needs. In most cases the input is the
 * CoroutineScope of a launch or async call. Work is handed to task objects such as ApiRequestTask,
 * StatusPollJob or BackgroundTask, each picked by its own case number. Cases share no state, and
 * the case number must match the captured types, since a mismatch shows up as a ClassCastException
 * at invocation.
 */
package app.dispatch

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.pelmenix.common.data.remote.request.AdvertisingRq
import com.pelmenix.common.data.remote.request.DeviceActivitiesRq
import com.pelmenix.common.data.remote.request.DeviceInfoRq
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import app.logging.DeviceRepository
import app.logging.StatusPollJob
import app.rows.AppRefreshTask
import app.rows.AppState
import core.ForwardingCollector
import advertising.AdvertisingCoroutine
import data.ApiRequestTask
import data.FailureHandler
import app.ui.DiagnosticsComponent
import androidx.media3.exoplayer.offline.Download
import files.FileImport
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.flow
import app.camera.FrameCollector
import app.camera.FrameSyncManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogSink
import app.download.DownloadProgressPoll
import app.download.DownloadUtil
import androidx.paging.PagingData
import app.player.PlayContentSetupCoroutine
import app.player.PlayerSession
import app.problem.ProblemViewModel
import app.device.PlayerScreenFragment
import model.CollectState
import registration.RegistrationLambda
import registration.RegistrationViewModel
import registration.update
import tasks.BackgroundTask

/**
 * Suspend block whose body is chosen by [caseIndex]; [receiver] and [argument] are the values it captured.
 */
class CoroutineBlock(
    private val receiver: Any?,
    private val argument: Any?,
    private val caseIndex: Int,
) : suspend (Any?) -> Any? {

    /**
     * receiver is left null here, so this form suits only cases that never cast receiver; cases 6,
     * 10–15, 20, 22, 23 and 28 would fail on their first cast.
     */
    constructor(argument: Any?, caseIndex: Int) : this(null, argument, caseIndex)

    /**
     * The opt-in is needed because case 28 uses SendingCollector, an internal kotlinx.coroutines
     * class.
     */
    @OptIn(InternalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        // Every branch yields Unit except case 21, which yields a ChannelResult; any number
        // without its own branch falls to the final else.
        return when (caseIndex) {
            4 -> {
                val coordinator = argument as FrameSyncManager
                val scope = input as CoroutineScope
                // An empty camera id logs under "CAMERA" and stops the manager; otherwise the
                // state becomes COLLECTING first, and collect suspends until the frame flow ends
                // or the scope is cancelled.
                if (coordinator.config.camera.id.isEmpty()) {
                    LogSink.log(scope, "CAMERA")
                    FrameSyncManager.stop(coordinator)
                } else {
                    coordinator.status.state = CollectState.COLLECTING
                    coordinator.frameSource.frames.collect(FrameCollector(1, coordinator, scope))
                }
                Unit
            }
            5 -> {
                val fragment = argument as PlayerScreenFragment<*>
                val scope = input as CoroutineScope
                LogSink.log(scope)
                // Waits 900000 ms before polling; cancelling the caller's scope during the wait
                // skips both the poll and reschedule().
                delay(900000L)
                val repository = fragment.repository
                // The poll is launched on the repository's own scope, so it is not a child of the
                // caller's scope and runs alongside reschedule().
                repository.scope.launch(block = StatusPollJob(repository, null, 3))
                fragment.reschedule()
                Unit
            }
            6 -> {
                val registration = receiver as RegistrationLambda
                registration.execute()
                (argument as RegistrationViewModel).busy.update(false)
                Unit
            }
            7 -> {
                val app = argument as AppState
                val scope = input as CoroutineScope
                app.tokenStore.restore()
                // restore() runs before the authorization check, and the answer, taken before
                // setup(), alone decides whether refresh task 5 is launched.
                val isAuthed = app.authRepository.isAuthorized()
                app.setup()
                if (isAuthed) {
                    scope.launch(block = AppRefreshTask(app, null, 5))
                }
                // Reached whether or not a refresh was launched; launch does not wait for that
                // task.
                AppState.awaitUpdates(app)
                Unit
            }
            8 -> {
                val fragment = argument as PlayContentFragment
                val scope = input as CoroutineScope
                // The three steps run strictly in order: setup step 0 is awaited, step 1 runs on
                // Main, then the advertising step is awaited; an exception stops the later steps.
                scope.async(block = PlayContentSetupCoroutine(fragment, null, 0) as suspend CoroutineScope.() -> Any?).await()
                withContext(Dispatchers.Main, PlayContentSetupCoroutine(fragment, null, 1) as suspend CoroutineScope.() -> Any?)
                scope.async(block = AdvertisingCoroutine(fragment, null, 6)).await()
                Unit
            }
            9 -> {
                val session = argument as PlayerSession
                val counts = session.retryCounts
                val scope = input as CoroutineScope
                // After 30000 ms the running download job is cancelled and dropped before the
                // retry count for the current index is raised.
                delay(30000L)
                LogSink.log(scope)
                session.downloadJob?.cancel(null)
                session.downloadJob = null
                val current = session.currentIndex
                val count = (counts[current] ?: 0) + 1
                counts[session.currentIndex] = count
                // Example: with counts[2] absent, the first timeout for index 2 stores 1; the
                // third stores 3, so index 2 joins skippedIndices and its counter is removed.
                if (count >= 3) {
                    LogSink.log(scope, "TTT")
                    session.skippedIndices.add(session.currentIndex)
                    counts.remove(session.currentIndex)
                    session.playNextItem()
                } else {
                    // Otherwise the position is stepped back one, but only when it is
                    // non-negative, so 0 becomes -1 and -1 stays -1 before playNextItem().
                    if (session.currentIndex >= 0) session.currentIndex -= 1
                    session.playNextItem()
                }
                Unit
            }
            10 -> {
                val session = receiver as PlayerSession
                val context = session.context.applicationContext
                val tracker = DownloadUtil.INSTANCE.getDownloadTracker(context)
                val uri = (argument as Download).request.uri
                // The starting percentage comes from the current download whose request uri
                // matches, and stays null if none does; the same holder is passed to
                // DownloadProgressPoll.
                val progress = Ref.ObjectRef<Float?>()
                progress.element = tracker.downloadManager.currentDownloads
                    .find { it.request.uri == uri }?.percentDownloaded
                // Each polled value is handed to ForwardingCollector case 1 together with the
                // session.
                flow(DownloadProgressPoll(progress, tracker, uri))
                    .collect(ForwardingCollector(session, 1))
                Unit
            }
            11 -> {
                val fragment = receiver as PresentationFragment
                val adapter = fragment.adapter()
                val pagingData = argument as PagingData<DeviceGroupResponse>
                val differ = adapter.differ
                differ.submitData(pagingData)
                // These resets happen only after submitData returns.
                fragment.adapter().pendingPage = 0
                fragment.markedTime = -1L
                Unit
            }
            12 -> {
                val remote = (receiver as DeviceRepository).remote
                // Cases 12, 13 and 15 differ only in the request type and the ApiRequestTask case
                // (0, 1, 3); each suspends until remote.call returns.
                remote.call(ApiRequestTask(remote, argument as DeviceActivitiesRq, null, 0))
                Unit
            }
            13 -> {
                val remote = (receiver as DeviceRepository).remote
                remote.call(ApiRequestTask(remote, argument as DeviceInfoRq, null, 1))
                Unit
            }
            14 -> {
                val remote = (receiver as DeviceRepository).remote
                val request = AdvertisingCoroutine(remote, argument as AdvertisingRq, null, 0)
                // Wrapping the request as a flow lets retryWhen re-run it after a throw, under
                // FailureHandler(3, 3); flowOn moves the request and its retries to IO, and
                // collect() discards the values.
                flow<Any?>(request).retryWhen(FailureHandler(3, 3, null))
                    .flowOn(Dispatchers.IO)
                    .collect()
                Unit
            }
            15 -> {
                val repository = receiver as DeviceRepository
                val remote = repository.remote
                remote.call(ApiRequestTask(remote, argument as List<*>, null, 3))
                // pendingItems is cleared only after the call returns, and status poll case 1 is
                // launched only after that.
                repository.pendingItems = emptyList()
                repository.scope.launch(block = StatusPollJob(repository, null, 1))
                Unit
            }
            20 -> {
                // The text is built on Dispatchers.Default; the view is written after withContext
                // returns, in the caller's context, which Android requires to be the main thread
                // for view changes.
                val text: String = withContext(Dispatchers.Default, BackgroundTask(argument as DiagnosticsComponent, null, 2))
                val label = receiver as TextView
                label.text = text
                Unit
            }
            21 -> {
                val channel = argument as SendChannel<Unit>
                // send suspends until the channel accepts the value; any exception it throws, a
                // closed channel included, becomes a closed result instead of propagating.
                val outcome = runCatching { channel.send(Unit) }
                if (outcome.isSuccess) {
                    ChannelResult.success(Unit)
                } else {
                    ChannelResult.closed<Unit>(outcome.exceptionOrNull())
                }
            }
            22 -> {
                val bitmap = receiver as Bitmap
                // The bitmap is turned into a request body on the IO dispatcher before
                // ApiRequestTask case 4 sends it through the view model's api.
                val body = withContext(Dispatchers.IO, BackgroundTask(bitmap, null, 6))
                val remote = (argument as ProblemViewModel).api
                remote.call(ApiRequestTask(remote, body, null, 4))
                Unit
            }
            23 -> {
                (receiver as FileImport).store.add(argument as Uri)
                Unit
            }
            28 -> {
                (receiver as Flow<Any?>).collect(argument as SendingCollector<Any?>)
                Unit
            }
            else -> {
                (argument as FlowCollector<Any?>).emit(input)
                Unit
            }
        }
    }
}
