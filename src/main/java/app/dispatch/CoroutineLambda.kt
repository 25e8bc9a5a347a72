// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package app.dispatch

import android.content.Context
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.pelmenix.smartcastvision.PelmenixApplicationImpl
import app.auth.TokenRepository
import com.pelmenix.common.presentation.fragments.login.LoginFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import com.pelmenix.common.utils.logging.LogDao
import app.download.DownloadUtil
import java.io.File
import logdb.LogDaoTask
import logging.LogCategory
import logging.LogSink
import prefs.AppPreferences
import app.player.PresentationSetupCoroutine
import advertising.AuthRepository
import app.store.AuthStore
import settings.SettingsStore
import storage.DownloadPaths
import app.camera.FrameSyncManager
import androidx.datastore.preferences.core.Preferences
import androidx.paging.RemoteMediator
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * One coroutine lambda class that runs one of several bodies, chosen by kind. Every instance has
 * arity 2 (receiver plus continuation), whichever constructor builds it.
 */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
class CoroutineLambda : SuspendLambda, Function2<Any?, Any?, Any?> {
    // Resume point of the running body.
    @JvmField
    var label: Int = 0

    // Selects which of the merged coroutine bodies this instance runs.
    @JvmField
    val kind: Int

    // Object captured by the selected body.
    @JvmField
    var captured: Any? = null

    /**
     * Builds the kind-7 starting instance with the given arity. captured stays null here because
     * create puts the invoke receiver into a fresh instance instead of reading this one's field.
     */
    constructor(arity: Int, completion: Continuation<Any?>?) : super(arity, completion) {
        kind = 7
    }

    /**
     * Each invocation gets a fresh instance, so label starts at 0 even if this instance has already
     * run. kind values 0 to 12 keep their captured object. Any other kind becomes 13, which invokeSuspend runs in
     * its else branch.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> = when (kind) {
        // For kind 7, the captured object is the value passed to create, which invoke supplies as
        // the flow collector. This instance's own captured field is not used, so the starting
        // instance never needs one.
        7 -> {
            val lambda = CoroutineLambda(2, completion as Continuation<Any?>)
            lambda.captured = value
            lambda
        }
        in 0..12 -> CoroutineLambda(captured, completion as Continuation<Any?>, kind)
        else -> CoroutineLambda(captured, completion as Continuation<Any?>, 13)
    } as Continuation<Unit>

    /**
     * Resumable body. label is 0 on first entry, and 1 or 2 when resuming after the matching
     * suspension. Any other label throws. Each path rethrows a failed incoming result
     * before doing anything else.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // On re-entry, value holds the result the suspended call resumed with. On a failed result
        // getOrNull gives null, but every path calls getOrThrow before value is read, so the
        // failure is thrown first.
        var value = result.getOrNull()
        // Default return value. Paths overwrite it with COROUTINE_SUSPENDED when their call
        // suspends, so the caller can tell that the body has not finished yet.
        var unit: Any? = Unit
        val suspended = COROUTINE_SUSPENDED
        // Each branch is a small state machine. label 0 runs the setup and the first call, and
        // each later label resumes right after the call that set it.
        return when (kind) {
            // Kind 2 takes the first snapshot of the settings data store and turns it into a map
            // of its entries.
            2 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val data = (captured as SettingsStore).dataStore.data
                    // label is set before the call starts. If the call suspends, the resume
                    // re-enters this branch at label 1 and skips the setup above.
                    this.label = 1
                    // startCoroutineUninterceptedOrReturn runs the block with this instance as its
                    // continuation. It returns either the first element of the flow directly or
                    // COROUTINE_SUSPENDED, and in that case the element arrives later as the
                    // resume result.
                    value = suspend { data.firstOrNull() }.startCoroutineUninterceptedOrReturn(this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // A null result from the flow falls back to emptyMap() instead of calling asMap().
                val preferences = value as Preferences?
                if (preferences != null) preferences.asMap() else emptyMap()
            }
            // Kind 3 clears the frame storage from offset 0 and then drains the manager's channel.
            3 -> {
                val manager = captured as FrameSyncManager
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // This runs only on first entry. A resume at label 1 skips straight to the
                    // return, so the delete is not repeated.
                    manager.storage.deleteFrom(0L)
                    this.label = 1
                    if (suspend { FrameSyncManager.drainChannel(manager) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        unit = suspended
                    }
                }
                unit
            }
            // Kind 4 refreshes the token through the fragment's lazily created repository and then
            // resets three stored positions to 0.
            4 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // Reading value resolves the Lazy, which builds the repository on first
                    // access.
                    val tokenRepository = ((captured as LoginFragment).lazyDelegate as Lazy<*>).value as TokenRepository
                    this.label = 1
                    if (suspend { tokenRepository.refreshToken() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                // The first two writes are skipped when prefs is null. The third uses !!, so a
                // null prefs throws NullPointerException there.
                AppPreferences.prefs?.edit()?.putInt("freePlannedPosition", 0)?.apply()
                AppPreferences.prefs?.edit()?.putInt("currentBgPosition", 0)?.apply()
                AppPreferences.prefs!!.edit().putInt("CURRENT_POSITION", 0).apply()
                unit
            }
            // Kind 5 refreshes the stored session through the application's lazily created
            // repository and returns Unit, or COROUTINE_SUSPENDED while the refresh is pending.
            5 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val repository = ((captured as PelmenixApplicationImpl).authRepositoryLazy as Lazy<*>).value as AuthRepository
                    this.label = 1
                    if (suspend { repository.refreshStoredSession() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        unit = suspended
                    }
                }
                unit
            }
            // Kind 6 has two suspension points. It waits 60000 ms (one minute), then runs the
            // presentation setup on the main dispatcher. A resume at label 2 only checks the
            // result and returns Unit.
            6 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        result.getOrThrow()
                        return unit
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    this.label = 1
                    if (suspend { delay(60000L) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                val mainDispatcher = Dispatchers.Main
                // The setup coroutine receives the fragment captured by this instance, and its
                // result is not used.
                val setup = PresentationSetupCoroutine(captured as PresentationFragment, null, 5)
                this.label = 2
                // If withContext completes without suspending, the body ends with Unit. Otherwise
                // the resume arrives at label 2.
                if (suspend { withContext(mainDispatcher, setup as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this) !== suspended) {
                    return unit
                }
                suspended
            }
            // Kind 7 emits a Boolean that is true only when the initialize action is
            // LAUNCH_INITIAL_REFRESH. On first entry action is null, so the comparison is false
            // and false is emitted.
            7 -> {
                val label = this.label
                val collector: FlowCollector<Any?>
                val action: RemoteMediator.InitializeAction?
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        result.getOrThrow()
                        return unit
                    }
                    // On the label-1 path, the resumed value is read as the action. Emit gets true
                    // only if that value is LAUNCH_INITIAL_REFRESH.
                    collector = captured as FlowCollector<Any?>
                    result.getOrThrow()
                    action = value as RemoteMediator.InitializeAction?
                } else {
                    result.getOrThrow()
                    collector = captured as FlowCollector<Any?>
                    action = null
                }
                val isInitialRefresh = action === RemoteMediator.InitializeAction.LAUNCH_INITIAL_REFRESH
                // The label-2 resume path never reads captured, so the collector reference is dropped
                // before the emit suspends.
                captured = null
                this.label = 2
                if (suspend { collector.emit(isInitialRefresh) }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                    unit = suspended
                }
                unit
            }
            // Kind 8 resets stored positions, empties the download cache, runs file work on the IO
            // dispatcher and then requests garbage collection. An Exception in those steps is
            // logged under STARTUP and ends the body with Unit instead of propagating.
            8 -> {
                val context = captured as Context
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // On resume, a failure from the IO work is thrown here by getOrThrow and
                    // logged instead of failing the coroutine.
                    try {
                        result.getOrThrow()
                    } catch (e: Exception) {
                        LogSink.error(LogCategory.STARTUP, "CacheCleaner", "clearAppCache failed", e)
                        return unit
                    }
                } else {
                    // This check is outside the try, so a failed incoming result on first entry
                    // propagates rather than being logged.
                    result.getOrThrow()
                    try {
                        // A null prefs throws NullPointerException here. The catch below logs it,
                        // and the rest of the cleanup is skipped.
                        AppPreferences.prefs!!.edit().putInt("CURRENT_POSITION", 0).apply()
                        AppPreferences.prefs?.edit()?.putInt("freePlannedPosition", 0)?.apply()
                        AppPreferences.prefs?.edit()?.putInt("currentBgPosition", 0)?.apply()
                        AppPreferences.prefs?.edit()?.putString("problemName", "")?.apply()
                        // The keys are copied to a list first, so the loop goes over a snapshot
                        // while removeResource changes the cache.
                        DownloadUtil.INSTANCE.getDownloadCache(context.applicationContext).let { cache -> cache.keys.toList().forEach(cache::removeResource) }
                        // When getExternalFilesDir returns null, a fixed download path is built
                        // from the package name instead.
                        val file = context.getExternalFilesDir(DownloadPaths.downloadDirectory)
                            ?: File("/storage/emulated/0/Android/data/" + context.packageName + "/files/Download/")
                        this.label = 1
                        // The file work runs on the Dispatchers.IO dispatcher. Its result is discarded;
                        // only whether it suspended matters.
                        val ioResult = suspend { withContext(Dispatchers.IO, AppCoroutine(file, null, 9) as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this)
                        if (ioResult === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        LogSink.error(LogCategory.STARTUP, "CacheCleaner", "clearAppCache failed", e)
                        return unit
                    }
                }
                // This point is reached both when the IO work finishes without suspending and on
                // the label-1 resume.
                try {
                    System.gc()
                } catch (e: Exception) {
                    LogSink.error(LogCategory.STARTUP, "CacheCleaner", "clearAppCache failed", e)
                }
                unit
            }
            // Kind 11 refreshes the token held by the auth store, then signals completion.
            11 -> {
                val authStore = captured as AuthStore
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val tokenRepository = authStore.tokenRepository
                    this.label = 1
                    if (suspend { tokenRepository.refreshToken() }.startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                // This is posted only after the refresh returns without throwing. A failed refresh
                // rethrows at getOrThrow and never reaches here.
                authStore.refreshCompleted.postValue(true)
                unit
            }
            // Kind 12 awaits the captured Deferred and returns its value. If await suspends, value
            // is COROUTINE_SUSPENDED and is returned as is, which signals suspension without a
            // separate check.
            12 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val job: Deferred<*> = captured as Deferred<*>
                    this.label = 1
                    value = suspend { job.await() }.startCoroutineUninterceptedOrReturn(this)
                }
                value
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val timeout = 1000L.toDuration(DurationUnit.MILLISECONDS)
                    // The task gets the DAO captured by this instance.
                    val task = LogDaoTask(captured as LogDao, null, 13)
                    this.label = 1
                    value = suspend { withTimeout(timeout, task as suspend CoroutineScope.() -> Any?) }.startCoroutineUninterceptedOrReturn(this)
                }
                value
            }
        }
    }

    /**
     * Entry point for invoking with a receiver. It builds a fresh instance through create and starts it
     * with unit as the first resume value. Body 7 expects a collector as the receiver; every other
     * body expects a CoroutineScope.
     */
    override fun invoke(receiver: Any?, completion: Any?): Any? = when (kind) {
        // The receiver is cast before create so that a wrong receiver type fails with
        // ClassCastException at invocation, before any body runs.
        7 -> (create(receiver as FlowCollector<*>, completion as Continuation<*>) as CoroutineLambda).invokeSuspend(Result.success(Unit))
        else -> (create(receiver as CoroutineScope, completion as Continuation<*>) as CoroutineLambda).invokeSuspend(Result.success(Unit))
    }

    /**
     * Used by create to copy the selected body and its captured object into a new instance with a new
     * continuation.
     */
    constructor(captured: Any?, completion: Continuation<Any?>?, caseId: Int) : super(2, completion) {
        // caseId is stored unchanged. create passes only 0 to 12 as they are and maps any other
        // kind to 13 before reaching this constructor.
        kind = caseId
        this.captured = captured
    }
}
