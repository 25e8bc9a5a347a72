/*
 * Runs one of several unrelated coroutine bodies from a single suspend function object, with the
 * body picked by kind. These include running a Room transaction block and resuming a continuation
 * with its result, observing tables for a flow collector, stopping or constraint-checking work,
 * paging flow steps, polling download progress, a JSON GET request, and a foreground notification
 * update. Each constructor fills the four untyped slots in its own layout. Each branch of invoke
 * casts those slots to the types it expects, so the constructor used must match the kind.
 */
package androidx.room

import android.content.Context
import android.net.Uri
import androidx.appcompat.widget.p3_2
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.HttpsURLConnection
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.sessions.paging.h2_2
import org.json.JSONObject

/** Suspend block shared by several coroutine tasks; [kind] selects which body runs. */
class RoomCoroutineTask : suspend (Any?) -> Any? {
    /**
     * Fixed at construction. The values 0 to 9 each have their own branch in invoke, and any other
     * value runs the final else branch.
     */
    val kind: Int
    /**
     * The slots are untyped. A slot filled with the wrong type for the chosen kind fails with
     * ClassCastException only when invoke runs, not at construction.
     */
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    /**
     * This is the only slot every constructor sets, which its val declaration requires.
     */
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Leaves first null, so it fits only kinds whose branch never reads first: 0, 1 and 8 among
     * the branches shown.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Sets only fourth, which is all that kinds 5 and 6 read besides p1.
     */
    constructor(pageFetcher: androidx.paging.z0_2, kind: Int) {
        this.kind = kind
        this.fourth = pageFetcher
    }

    constructor(collector: FlowCollector<Any?>, block: Function2<Any?, Any?, Any?>) {
        this.kind = 7
        this.third = collector
        this.fourth = block
    }

    constructor(flow: Flow<Any?>, listener: androidx.paging.FlowTransformLambda) {
        this.kind = 4
        this.third = flow
        this.fourth = listener
    }

    /**
     * The headers go into first, not second. Branch 9 reads them from there.
     */
    constructor(fetcher: yb.e_2, headers: Map<*, *>, onSuccess: u5.f_2, onFailure: androidx.paging.h0_2) {
        this.kind = 9
        this.second = fetcher
        this.first = headers
        this.third = onSuccess
        this.fourth = onFailure
    }

    /**
     * What p1 means depends on kind. It is a scope for 0, 5 and 7, and a FlowCollector for 1, 4, 6
     * and 8. Kinds 2, 3, 9 and else ignore it.
     */
    override suspend fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val scope = p1 as CoroutineScope
                // The `!!` throws if the caller's scope has no dispatcher. The transaction context
                // is that dispatcher plus a k1_2 element, and the database's thread-local is set
                // to that same context while the block runs.
                val dispatcher = scope.coroutineContext[ContinuationInterceptor]!!
                val database = second as RoomDatabase
                val transactionContext = dispatcher + k1_2(dispatcher)
                val suspendingTransactionContext: ThreadLocal<CoroutineContext> =
                    database.suspendingTransactionContext
                val context = transactionContext + suspendingTransactionContext.asContextElement(transactionContext)
                val continuation = third as Continuation<Any?>
                // If the block throws, the continuation in third is not resumed here, and the
                // exception leaves invoke instead.
                continuation.resume(withContext(context, fourth as suspend CoroutineScope.() -> Any?))
                return Unit
            }
            1 -> {
                val collector = p1 as FlowCollector<Any?>
                val tracker = second as a2_2
                val tableIds = third as IntArray
                // The block on the glide-built context runs first, and only when the call on
                // tracker.h returns true for these table ids.
                if (tracker.h.a(tableIds)) {
                    val context = com.bumptech.glide.e_2.k(tracker.a, false)
                    withContext(context, CoroutineLambda(tracker, null, 0) as suspend CoroutineScope.() -> Any?)
                }
                try {
                    // Never returns normally; the observer is released when collection ends.
                    tracker.i.a(t1_2(Ref.ObjectRef<Any?>(), collector, fourth as Array<String>, tableIds))
                } finally {
                    // This runs in finally, so the matching call on tracker.h happens however the
                    // collection ends, including cancellation.
                    tracker.h.b(tableIds)
                }
            }
            2 -> {
                // The stop reason is stored before cancel is called, so anything reacting to the
                // cancellation already sees the value.
                val stopReason = b6.j_2.a(first as fj.y_2, second as WorkSpec)
                (third as AtomicInteger).set(stopReason)
                (fourth as fa.c_2).cancel(true)
                return Unit
            }
            3 -> {
                val worker = first as ConstraintTrackingWorker
                val constraints = second as q5.z_2
                val tracker = third as fj.y_2
                val spec = fourth as WorkSpec
                return ConstraintTrackingWorker.d(worker, constraints, tracker, spec)
            }
            4 -> {
                val collector = p1 as FlowCollector<Any?>
                val previous = Ref.ObjectRef<Any?>()
                // An initial null is emitted before any upstream element, and previous starts with
                // a null element for the downstream collector object.
                collector.emit(null)
                (third as Flow<Any?>).collect(androidx.paging.FlowOperatorCollector(previous, fourth as androidx.paging.FlowTransformLambda, collector, 1))
                return Unit
            }
            5 -> {
                val pageFetcher = fourth as androidx.paging.z0_2
                val scope = p1 as h2_2
                // The flag flips from false to true only for the first call. Any later call sees
                // true and throws before launching anything.
                if (!pageFetcher.f.compareAndSet(false, true)) {
                    throw IllegalStateException("Attempt to collect twice from pageEventFlow, which is an illegal operation. Did you forget to call Flow<PagingData<*>>.cachedIn(coroutineScope)?")
                }
                scope.launch(block = w0_2(pageFetcher, scope, null, 17) as suspend CoroutineScope.() -> Unit)
                // Channel() is a rendezvous channel that the next two launched coroutines share,
                // so a send waits for a matching receive.
                val channel = Channel<Any?>()
                scope.launch(block = w0_2(pageFetcher, channel, null, 18) as suspend CoroutineScope.() -> Unit)
                scope.launch(block = ad.k_2(channel, pageFetcher, null, 14) as suspend CoroutineScope.() -> Unit)
                pageFetcher.f()
                val stateHolder = pageFetcher.h
                // The REFRESH state is read under the same lock that branch 6 uses. The lock is
                // released even if the read throws.
                val refreshState = stateHolder.a.withLock {
                    stateHolder.b.j.o(androidx.paging.x_2.REFRESH)
                }
                // Only a refresh state that is not r_2 triggers z0_2.d for this scope.
                if (refreshState !is androidx.paging.r_2) {
                    androidx.paging.z0_2.d(pageFetcher, scope)
                }
                return Unit
            }
            6 -> {
                val collector = p1 as FlowCollector<Any?>
                val stateHolder = (fourth as androidx.paging.z0_2).h
                // The state snapshot is taken under the holder's lock, then wrapped with null and
                // emitted once.
                val states = stateHolder.a.withLock {
                    stateHolder.b.j.E()
                }
                collector.emit(androidx.paging.d0_2(states, null))
                return Unit
            }
            7 -> {
                val scope = p1 as CoroutineScope
                val channel = Channel<Any?>()
                val job = scope.launch(
                    block = w0_2(channel, fourth as Function2<Any?, Any?, Any?>, null) as suspend CoroutineScope.() -> Unit
                )
                // The loop ends only when the producer's channel is closed, and the producer job
                // is cancelled after that.
                for (element in channel) {
                    (third as FlowCollector<Any?>).emit(element)
                }
                job.cancel(null)
                return Unit
            }
            8 -> {
                val collector = p1 as FlowCollector<Any?>
                val progress = second as Ref.ObjectRef<Any?>
                val uri = fourth as Uri
                // Polls the matching download's progress until it is no longer reported.
                while (progress.element != null) {
                    val downloads = ((third as p3_2).E as o2.m_2).m
                    val download = downloads.firstOrNull { (it as o2.c_2).a.D == uri } as o2.c_2?
                    progress.element = if (download != null) download.h.b else null
                    collector.emit(progress.element)
                    withContext(Dispatchers.IO, kd.b0_2(2, 1, null) as suspend CoroutineScope.() -> Any?)
                }
                return Unit
            }
            9 -> {
                val onFailure = fourth as suspend (String) -> Any?
                try {
                    // setRequestProperty replaces an existing value for the same key, so a header
                    // map containing Accept overrides the JSON default. A header key or value that
                    // is not a String throws ClassCastException, which the general catch sends to
                    // onFailure.
                    val connection = yb.e_2.a(second as yb.e_2).openConnection() as HttpsURLConnection
                    connection.requestMethod = "GET"
                    connection.setRequestProperty("Accept", "application/json")
                    for (entry in (first as Map<*, *>).entries) {
                        connection.setRequestProperty(entry.key as String, entry.value as String)
                    }
                    val responseCode = connection.responseCode
                    // Only 200 counts as success. Any other code, for example 404, yields "Bad
                    // response code: 404" with no body read.
                    if (responseCode == 200) {
                        val inputStream = connection.inputStream
                        val reader = BufferedReader(InputStreamReader(inputStream))
                        val builder = StringBuilder()
                        // readLine strips line terminators, so the lines are joined without
                        // newlines. A body that is not a JSON object makes JSONObject throw, and
                        // that error goes to onFailure.
                        while (true) {
                            val line = reader.readLine() ?: break
                            builder.append(line)
                        }
                        reader.close()
                        inputStream.close()
                        val json = JSONObject(builder.toString())
                        (third as suspend (JSONObject) -> Any?).invoke(json)
                    } else {
                        onFailure("Bad response code: $responseCode")
                    }
                } catch (e: kotlin.coroutines.cancellation.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // This also receives any exception thrown by the onSuccess callback. If the
                    // exception has no message, toString is used instead.
                    onFailure(e.message ?: e.toString())
                }
                return Unit
            }
            else -> {
                val worker = first as q5.z_2
                val spec = second as WorkSpec
                // A null result aborts the branch with an exception naming the worker class,
                // before anything is logged or submitted.
                val foregroundInfo = r5.i0_2.a(worker.a(), worker) as q5.s_2?
                if (foregroundInfo == null) {
                    throw IllegalStateException(
                        "Worker was marked important (${spec.workerClassName}) but did not provide ForegroundInfo"
                    )
                }
                q5.a0_2.e().a(z5.q_2.a, "Updating notification for " + spec.workerClassName)
                val foregroundUpdater = third as z5.r_2
                val context = fourth as Context
                // The id read from the worker is passed, together with the foreground info and
                // context, into the update task that is submitted through the updater's executor.
                val id: UUID = worker.b.a
                val executor = foregroundUpdater.a.D as l1_2
                val updateTask = fc.a_2(foregroundUpdater, id, foregroundInfo, context, 1)
                val future = r5.w_2.q(b2.c_2(13, executor, updateTask))
                return s1.c_2.a(future)
            }
        }
    }
}
