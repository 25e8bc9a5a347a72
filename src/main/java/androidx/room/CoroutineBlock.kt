package androidx.room

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import channels.EventChannel
import com.pelmenix.common.data.remote.request.AdvertisingRq
import com.pelmenix.common.data.remote.request.DeviceActivitiesRq
import com.pelmenix.common.data.remote.request.DeviceInfoRq
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import app.logging.ImageRepository
import app.logging.StatusPollJob
import app.rows.AppState
import core.ForwardingCollector
import advertising.AdvertisingCoroutine
import data.ApiRequestTask
import data.FailureHandler
import app.ui.DiagnosticsComponent
import downloads.DownloadEntry
import downloads.DownloadRegistry
import files.FileImport
import flows.ChannelSink
import flows.ChannelSource
import flows.OperatorFlow
import flows.OperatorSource
import app.camera.FrameSyncManager
import info.mqtt.android.service.MqttService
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
import logs.ScopeLog
import app.download.DownloadUtil
import pager.FetchStep
import app.sessions.paging.PageAccess
import pager.PageFlows
import pager.PageProducer
import pager.PageSender
import pager.PageSnapshot
import app.sessions.paging.PagingController
import app.player.PlayContentSetupCoroutine
import app.player.PlayerSession
import prefs.ThreadLocalHolder
import prefs.TransactionBlock
import app.problem.ProblemViewModel
import app.device.LocationFragment
import model.CollectState
import registration.RegistrationLambda
import registration.SyncWorker
import tasks.BackgroundTask
import tasks.BlockFlow

/**
 * Suspend block whose body is chosen by [caseIndex]; [receiver] and [argument] are the values it captured.
 */
class CoroutineBlock(
    private val receiver: Any?,
    private val argument: Any?,
    private val caseIndex: Int,
) : suspend (Any?) -> Any? {

    /**
     * Used when the block captures no receiver.
     */
    constructor(argument: Any?, caseIndex: Int) : this(null, argument, caseIndex)

    /**
     * Fixes case 19, so the block's outcome always finishes or fails the channel.
     */
    constructor(channel: EventChannel, block: suspend (Any?) -> Unit) : this(channel, block, 19)

    @OptIn(InternalCoroutinesApi::class)
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(input: Any?): Any? {
        // Every case casts its captured values and input to fixed types, so a mismatched caseIndex
        // fails with ClassCastException; unknown indexes fall to the emit branch.
        return when (caseIndex) {
            0 -> {
                val scope = input as CoroutineScope
                // Case 0 must run inside a transaction scope; without a TransactionElement in the
                // context the block is never invoked.
                if (scope.coroutineContext[TransactionElement] == null) {
                    throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
                }
                (argument as suspend () -> Any?).invoke()
            }
            1 -> {
                val log = argument as () -> Unit
                // The log callback runs in finally, so it fires even when refreshing fails; the
                // failure still propagates after it.
                try {
                    (receiver as InvalidationRefresher).refreshTables()
                    Unit
                } finally {
                    log()
                }
            }
            2 -> {
                val data = receiver as ThreadLocalHolder
                // The flag marks an edit in progress on this thread, so nested edits fail fast.
                data.editing.run {
                    if (get() == true)
                        throw IllegalStateException(
                            "Don't call JavaDataStorage.edit() from within an existing edit() callback.\n" +
                                    "This causes deadlocks, and is generally indicative of a code smell.\n" +
                                    "Instead, either pass around the initial `MutablePreferences` instance, " +
                                    "or don't do everything in a single callback. "
                        )
                    set(true)
                    // The flag is cleared in finally, so an edit that throws does not leave this
                    // thread blocked from later edits.
                    try { data.dataStore.edit(TransactionBlock(argument as (Any?) -> Any?, null)) }
                    finally { set(false) }
                }
            }
            3 -> {
                val holder = receiver as ThreadLocalHolder
                // Returns -1L when the store emits nothing or the key has no value, so callers
                // never see null.
                holder.dataStore.data.firstOrNull()?.get(argument as Preferences.Key<Long>) ?: -1L
            }
            4 -> {
                val coordinator = argument as FrameSyncManager
                val scope = input as CoroutineScope
                // An empty camera id stops the coordinator instead of collecting frames.
                if (coordinator.config.camera.id.isEmpty()) {
                    ScopeLog.markWithTag(scope, "CAMERA")
                    FrameSyncManager.stop(coordinator)
                } else {
                    coordinator.status.state = CollectState.COLLECTING
                    // This suspends until the frame flow completes, and the COLLECTING state is
                    // set before it starts.
                    coordinator.frameSource.frames.collect(RoomFlowCollector(1, coordinator, scope))
                }
                Unit
            }
            5 -> {
                val fragment = argument as LocationFragment
                val scope = input as CoroutineScope
                ScopeLog.mark(scope)
                // 900000 ms is 15 minutes, waited before each status poll and reschedule.
                delay(900000L)
                val repository = fragment.repository()
                repository.scope.launch(block = StatusPollJob(repository, null, 3))
                fragment.reschedule()
                Unit
            }
            6 -> {
                val registration = receiver as RegistrationLambda
                registration.execute()
                (argument as SyncWorker).busy.update(false)
                Unit
            }
            7 -> {
                val app = argument as AppState
                val scope = input as CoroutineScope
                app.tokenStore.restore()
                val isAuthed = app.authRepository.isAuthorized()
                app.setup()
                if (isAuthed) {
                    // The launched job does not delay awaitUpdates, and it starts only when
                    // authorization was checked before setup().
                    scope.launch(block = SuspendTaskLambda(app, null, 5))
                }
                AppState.awaitUpdates(app)
                Unit
            }
            8 -> {
                val fragment = argument as PlayContentFragment
                val scope = input as CoroutineScope
                // Each step is awaited before the next, so the Main-thread setup always sees the
                // first step finished, and advertising starts last.
                scope.async(block = PlayContentSetupCoroutine(fragment, null, 0)).await()
                withContext(Dispatchers.Main, PlayContentSetupCoroutine(fragment, null, 1))
                scope.async(block = AdvertisingCoroutine(fragment, null, 6)).await()
                Unit
            }
            9 -> {
                val session = argument as PlayerSession
                val counts = session.retryCounts
                val scope = input as CoroutineScope
                // 30000 ms is 30 seconds; this body runs only if it is not cancelled before then.
                delay(30000L)
                ScopeLog.note(scope)
                session.timeoutJob?.cancel(null)
                session.timeoutJob = null
                val current = session.position
                // A missing entry counts as 0. On the third timeout at one position the count
                // reaches 3, the position is recorded as skipped and its counter removed.
                val count = (counts[current] ?: 0) + 1
                counts[session.position] = count
                if (count >= 3) {
                    ScopeLog.noteWithTag(scope, "TTT")
                    session.skippedPositions.add(session.position)
                    counts.remove(session.position)
                    session.advance()
                } else {
                    // Otherwise the position is stepped back one, but only when it is
                    // non-negative, so 0 becomes -1 and -1 stays -1 before advance().
                    if (session.position >= 0) session.position -= 1
                    session.advance()
                }
                Unit
            }
            10 -> {
                val session = receiver as PlayerSession
                val context = session.context.applicationContext
                val tracker = DownloadUtil.trackerFor(context)
                val uri = (argument as DownloadEntry).request.uri
                // Starts as the current percent of a matching download, or null when none has this
                // uri.
                val progress = Ref.ObjectRef<Float?>()
                progress.element = (tracker.registry as DownloadRegistry).currentDownloads
                    .find { it.request.uri == uri }?.progress?.percent
                BlockFlow(RoomCoroutineTask(progress, tracker, uri, null, 8))
                    .collect(ForwardingCollector(session, 1))
                Unit
            }
            11 -> {
                val fragment = receiver as PresentationFragment
                val adapter = fragment.adapter()
                val newPos = argument as PageAccess
                val coordinator = adapter.differ
                // The submission count is raised before the exclusive run, so it counts work that
                // has not finished yet.
                coordinator.submissions.incrementAndGet()
                val presenter = coordinator.presenter
                presenter.runner.runExclusive(ApiRequestTask(presenter, newPos, null, 6))
                // These resets happen only after runExclusive returns.
                fragment.adapter().pendingPage = 0
                fragment.markedTime = -1L
                Unit
            }
            12 -> {
                val controller = (receiver as ImageRepository).api
                controller.call(ApiRequestTask(controller, argument as DeviceActivitiesRq, null, 0))
                Unit
            }
            13 -> {
                val controller = (receiver as ImageRepository).api
                controller.call(ApiRequestTask(controller, argument as DeviceInfoRq, null, 1))
                Unit
            }
            14 -> {
                val controller = (receiver as ImageRepository).api
                val request = AdvertisingCoroutine(controller, argument as AdvertisingRq, null, 0)
                OperatorFlow(BlockFlow(request), FailureHandler(3, 3, null))
                    .flowOn(Dispatchers.IO)
                    .collect()
                Unit
            }
            15 -> {
                val repository = receiver as ImageRepository
                val controller = repository.api
                controller.call(ApiRequestTask(controller, argument as List<*>, null, 3))
                // Pending items are cleared only after the call returns; if it throws they are
                // kept.
                repository.pendingItems = emptyList()
                repository.scope.launch(block = StatusPollJob(repository, null, 1))
                Unit
            }
            16 -> {
                val pagingController = argument as PagingController
                val producer = input as PageProducer
                val refreshes = pagingController.refreshEvents.flow as BlockFlow
                val started = OperatorFlow(SuspendTaskLambda(2, null), refreshes)
                val scanned = BlockFlow(RoomCoroutineTask(started, FetchStep(pagingController, null, 0), null))
                val filtered = BlockFlow(scanned, 3)
                val generations = PageFlows.latest(AdvertisingCoroutine(filtered, FetchStep(null, pagingController), null))
                generations.collect(PageSender(producer, 0))
                Unit
            }
            17 -> {
                val snapshot = receiver as PageSnapshot
                snapshot.eventChannel.consumeAsFlow().collect(ForwardingCollector(argument as PageProducer, 3))
                Unit
            }
            18 -> {
                val snapshot = receiver as PageSnapshot
                snapshot.updates.collect(ForwardingCollector(argument as EventChannel, 4))
                Unit
            }
            19 -> {
                val channel = receiver as EventChannel
                // Finishes the channel after the block, or fails it with the block's error.
                try {
                    coroutineScope(AdvertisingCoroutine(channel, argument as suspend (Any?) -> Unit, null))
                    // The channel is finished only on normal completion; any Throwable,
                    // cancellation included, goes to fail() and is not rethrown.
                    channel.finish(null)
                } catch (e: Throwable) {
                    channel.fail(false, e)
                }
                Unit
            }
            20 -> {
                // The text is built on the Default dispatcher and assigned once withContext
                // returns.
                val text: String = withContext(Dispatchers.Default, BackgroundTask(argument as DiagnosticsComponent, null, 2))
                val label = receiver as TextView
                label.text = text
                Unit
            }
            21 -> {
                val channel = argument as SendChannel<Unit>
                // A failed send becomes a closed result carrying the cause instead of an
                // exception.
                val outcome = runCatching { channel.send(Unit) }
                if (outcome.isSuccess) {
                    ChannelResult.success(Unit)
                } else {
                    ChannelResult.closed<Unit>(outcome.exceptionOrNull())
                }
            }
            22 -> {
                val bitmap = receiver as Bitmap
                // The body is built on the IO dispatcher before the call is made.
                val body = withContext(Dispatchers.IO, BackgroundTask(bitmap, null, 6))
                val controller = (argument as ProblemViewModel).api
                controller.call(ApiRequestTask(controller, body, null, 4))
                Unit
            }
            23 -> {
                (receiver as FileImport).store.add(argument as Uri)
                Unit
            }
            24 -> {
                val service = receiver as MqttService
                MqttService.`access$getFlow$p`(service).emit(argument as Bundle)
                Unit
            }
            25 -> {
                val service = receiver as MqttService
                MqttService.`_access$collectFlowInternal`(service, argument as (Bundle) -> Unit)
                Unit
            }
            26 -> {
                (argument as ChannelSource).produceTo(input as ProducerScope<Any?>)
                Unit
            }
            27 -> {
                (argument as OperatorSource).collectInto(input as FlowCollector<Any?>)
                Unit
            }
            28 -> {
                (receiver as Flow<Any?>).collect(argument as ChannelSink)
                Unit
            }
            else -> {
                (argument as FlowCollector<Any?>).emit(input)
                Unit
            }
        }
    }
}
