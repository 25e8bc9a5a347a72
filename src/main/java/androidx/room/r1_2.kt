package androidx.room

import android.content.Context
import androidx.work.impl.workers.ConstraintTrackingWorker
import application.MainApplication
import app.auth.TokenRepository
import com.pelmenix.common.presentation.fragments.login.LoginFragment
import com.pelmenix.common.presentation.fragments.player.PresentationFragment
import com.pelmenix.common.utils.logging.LogDao
import content.ContentType
import app.download.DownloadUtil
import java.io.File
import logdb.LogDaoTask
import logging.LogCategory
import logging.LogSink
import app.sessions.paging.g2_2
import app.player.PresentationSetupCoroutine
import repository.SessionRepository
import session.AuthStore
import settings.SettingsStore
import storage.StorageDirs
import app.camera.FrameSyncManager

/**
 * One coroutine lambda class that runs one of several bodies, chosen by G. Every instance has
 * arity 2 (receiver plus continuation), whichever constructor builds it.
 */
class r1_2 : mf.i_2, uf.c_2<Any?, Any?, Any?> {
    // Resume point of the running body.
    @JvmField
    var H: Int = 0

    // Selects which of the merged coroutine bodies this instance runs.
    @JvmField
    val G: Int

    // Object captured by the selected body.
    @JvmField
    var I: Any? = null

    constructor(arity: Int, completion: kf.c_2<Any?>?) : super(arity, completion) {
        G = 7
    }

    /**
     * Each invocation gets a fresh instance, so H starts at 0 even if this instance has already
     * run. G values 0 to 12 keep their captured object. Any other G becomes 13, which q runs in
     * its else branch.
     */
    override fun k(value: Any?, completion: kf.c_2<*>): kf.c_2<ef.h0_2> = when (G) {
        7 -> {
            val lambda = r1_2(2, completion as kf.c_2<Any?>)
            lambda.I = value
            lambda
        }
        in 0..12 -> r1_2(I, completion as kf.c_2<Any?>, G)
        else -> r1_2(I, completion as kf.c_2<Any?>, 13)
    } as kf.c_2<ef.h0_2>

    /**
     * Resumable body. H is 0 on first entry, and 1 or 2 when resuming after the matching
     * suspension. Any other label throws. Each path passes the incoming value through gk.d_2.v
     * before doing anything else.
     */
    override fun q(result: Any?): Any? {
        var value = result
        var unit: Any? = ef.h0_2.a
        val suspended = lf.a_2.COROUTINE_SUSPENDED
        return when (G) {
            0 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val target = I as a2_2
                    // H is set before the suspending call so a later resume enters the label-1
                    // branch and does not repeat the call.
                    H = 1
                    if (target.f(this) === suspended) {
                        unit = suspended
                    }
                }
                unit
            }
            1 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val worker = I as ConstraintTrackingWorker
                    H = 1
                    value = ConstraintTrackingWorker.e(worker, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            2 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val data = (I as SettingsStore).dataStore.data
                    H = 1
                    value = qi.s0_2.l(data, this)
                    if (value === suspended) {
                        return suspended
                    }
                }
                // A null result from the flow falls back to ff.x_2.C instead of calling a().
                val preferences = value as a1.c_2?
                if (preferences != null) preferences.a() else ff.x_2.C
            }
            3 -> {
                val manager = I as FrameSyncManager
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    manager.storage.b(0L)
                    H = 1
                    if (FrameSyncManager.drainChannel(manager, this) === suspended) {
                        unit = suspended
                    }
                }
                unit
            }
            4 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val tokenRepository = ((I as LoginFragment).lazyDelegate as ef.h<*>).getValue() as TokenRepository
                    H = 1
                    if (tokenRepository.refreshToken(this) === suspended) {
                        return suspended
                    }
                }
                // These resets run only after refreshToken has completed, either directly or on
                // resume. If the refresh throws, they are skipped.
                x0.a?.edit()?.putInt("freePlannedPosition", 0)?.apply()
                x0.a?.edit()?.putInt("currentBgPosition", 0)?.apply()
                val contentType = ContentType.SLIDES
                x0.a!!.edit().putInt("CURRENT_POSITION", 0).apply()
                unit
            }
            5 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val repository = ((I as MainApplication).repositoryLazy as ef.h<*>).getValue() as SessionRepository
                    H = 1
                    if (repository.refreshStoredSession(this) === suspended) {
                        unit = suspended
                    }
                }
                unit
            }
            6 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        gk.d_2.v(value)
                        return unit
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    H = 1
                    // Waits 60000 ms, which is one minute, before the presentation setup starts.
                    if (ni.v_2.i(60000L, this) === suspended) {
                        return suspended
                    }
                }
                val defaultDispatcher = ni.e0_2.a
                val mainDispatcher = si.p_2.a
                val setup = PresentationSetupCoroutine(I as PresentationFragment, null, 5)
                // Label 2 marks the dispatch to the main dispatcher. On resume the body ends with
                // unit and does not run the setup again.
                H = 2
                if (ni.v_2.E(mainDispatcher, setup, this) !== suspended) {
                    return unit
                }
                suspended
            }
            7 -> {
                val label = H
                val collector: qi.j_2<Any?>
                val action: g2_2?
                if (label != 0) {
                    if (label != 1) {
                        if (label != 2) {
                            throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                        }
                        gk.d_2.v(value)
                        return unit
                    }
                    collector = I as qi.j_2<Any?>
                    gk.d_2.v(value)
                    action = value as g2_2?
                } else {
                    gk.d_2.v(value)
                    collector = I as qi.j_2<Any?>
                    action = null
                }
                // Only LAUNCH_INITIAL_REFRESH gives true. The first entry always has a null
                // action, so it emits false.
                val isInitialRefresh = if (action === g2_2.LAUNCH_INITIAL_REFRESH) true else false
                // The label-2 resume path never reads I, so the collector reference is dropped
                // before the emit suspends.
                I = null
                H = 2
                if (collector.c(isInitialRefresh, this) === suspended) {
                    unit = suspended
                }
                unit
            }
            8 -> {
                val context = I as Context
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    // An exception raised here on resume is logged and ends the body early, so
                    // System.gc is skipped.
                    try {
                        gk.d_2.v(value)
                    } catch (e: Exception) {
                        LogSink.error(LogCategory.STARTUP, "CacheCleaner", "clearAppCache failed", e)
                        return unit
                    }
                } else {
                    gk.d_2.v(value)
                    try {
                        val contentType = ContentType.SLIDES
                        x0.a!!.edit().putInt("CURRENT_POSITION", 0).apply()
                        x0.a?.edit()?.putInt("freePlannedPosition", 0)?.apply()
                        x0.a?.edit()?.putInt("currentBgPosition", 0)?.apply()
                        x0.a?.edit()?.putString("problemName", "")?.apply()
                        DownloadUtil.getDownloadCache(context.applicationContext).h()
                        // If getExternalFilesDir returns null, a fixed path under the package's
                        // external data directory is used instead.
                        val file = context.getExternalFilesDir(StorageDirs.downloadDirName)
                            ?: File("/storage/emulated/0/Android/data/" + context.packageName + "/files/Download/")
                        H = 1
                        val defaultDispatcher = ni.e0_2.a
                        // The file work runs on the ui.e_2.E dispatcher. Its result is discarded;
                        // only whether it suspended matters.
                        val ioResult = ni.v_2.E(ui.e_2.E, androidx.lifecycle.p_2(file, null, 9), this)
                        // Any result that did not suspend is mapped to unit, so only the
                        // suspension marker leaves early.
                        if ((if (ioResult !== suspended) unit else ioResult) === suspended) {
                            return suspended
                        }
                    } catch (e: Exception) {
                        LogSink.error(LogCategory.STARTUP, "CacheCleaner", "clearAppCache failed", e)
                        return unit
                    }
                }
                try {
                    // Reached only after the IO step finishes without an exception.
                    System.gc()
                } catch (e: Exception) {
                    LogSink.error(LogCategory.STARTUP, "CacheCleaner", "clearAppCache failed", e)
                }
                unit
            }
            9 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val flow = I as qi.r_2<*>
                    H = 1
                    // The collected value is discarded. The body returns unit unless the
                    // collection suspends.
                    val collected = flow.a(ri.r_2.C, this)
                    if ((if (collected !== suspended) unit else collected) === suspended) {
                        unit = suspended
                    }
                }
                unit
            }
            10 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val source = (I as r4.a_2).a
                    H = 1
                    // The awaited value is returned unchanged as this body's result.
                    value = source.a(this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            11 -> {
                val authStore = I as AuthStore
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val tokenRepository = authStore.tokenRepository
                    H = 1
                    if (tokenRepository.refreshToken(this) === suspended) {
                        return suspended
                    }
                }
                // The flag is set to true only after refreshToken returns. If the refresh throws,
                // it stays unchanged.
                authStore.refreshCompleted.h(true)
                unit
            }
            12 -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val job: ni.d1_2 = I as ni.m_2<*>
                    H = 1
                    // The value awaited from the job becomes the coroutine's result.
                    value = job.p(this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
            else -> {
                val label = H
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    gk.d_2.v(value)
                } else {
                    gk.d_2.v(value)
                    val durationCompanion = li.b_2.Companion
                    // The task gets a 1000 ms limit, which is one second.
                    val timeout = l8.f_2.M(1000L, li.d_2.MILLISECONDS)
                    val task = LogDaoTask(I as LogDao, null, 13)
                    H = 1
                    // Whatever the task returns within the limit becomes the body's result.
                    value = ni.v_2.F(ni.v_2.B(timeout), task, this)
                    if (value === suspended) {
                        value = suspended
                    }
                }
                value
            }
        }
    }

    /**
     * Entry point for invoking with a receiver. It builds a fresh instance through k and starts it
     * with unit as the first resume value. Body 7 expects a collector as the receiver; every other
     * body expects a ni.t_2.
     */
    override fun t(receiver: Any?, completion: Any?): Any? = when (G) {
        7 -> (k(receiver as qi.j_2<*>, completion as kf.c_2<*>) as r1_2).q(ef.h0_2.a)
        else -> (k(receiver as ni.t_2, completion as kf.c_2<*>) as r1_2).q(ef.h0_2.a)
    }

    /**
     * Used by k to copy the selected body and its captured object into a new instance with a new
     * continuation.
     */
    constructor(captured: Any?, completion: kf.c_2<Any?>?, caseId: Int) : super(2, completion) {
        G = caseId
        I = captured
    }
}
