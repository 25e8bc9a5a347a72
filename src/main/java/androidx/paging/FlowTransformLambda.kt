package androidx.paging

import android.os.Build
import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

/**
 * Selects behaviour by G: 0 builds a generation, 1 emits paging data, 2 maps, 3 combines two
 * values, and any other value emits a fallback session on error.
 */
@Suppress("UNCHECKED_CAST")
class FlowTransformLambda(
    val I: Any?,
    val G: Int,
) : suspend (Any?, Any?) -> Any? {

    /**
     * A lone fetcher always selects the paging-data branch.
     */
    constructor(fetcher: k0_2) : this(fetcher, 1)

    override suspend fun invoke(first: Any?, second: Any?): Any? {
        return when (G) {
            0 -> {
                val fetcher = I as k0_2
                val previousGeneration = first as f0?
                val pagingSource = k0_2.a(fetcher, previousGeneration?.a?.b) as xc.b_2
                var state: c2_2? = if (previousGeneration == null) {
                    null
                } else {
                    previousGeneration.a.e() as c2_2?
                }
                // Fall back to the previous generation's state when the current one has no pages
                val pages = state?.a
                if ((pages == null || pages.isEmpty()) && previousGeneration != null) {
                    val previousState = previousGeneration.b
                    if (previousState != null && !previousState.a.isEmpty()) {
                        state = previousState
                    }
                }
                // ... or no anchor position
                if (state?.b == null) {
                    // This can override the choice made above, since a previous state with an
                    // anchor wins whenever the current state has none.
                    if (previousGeneration?.b?.b != null) {
                        state = previousGeneration.b
                    }
                }
                val refreshKey: Int? = if (state == null) {
                    null
                } else {
                    // Derive the key from the page closest to the anchor position
                    val anchorPosition = state.b
                    // Without an anchor position there is no refresh key. Otherwise D is used
                    // first, so D = 4 gives key 5, and only when D is null does E = 7 give key 6.
                    val key = if (anchorPosition != null) {
                        (state.a(anchorPosition)?.D as Int?)?.plus(1)
                            ?: (state.a(anchorPosition)?.E as Int?)?.minus(1)
                    } else {
                        null
                    }
                    // The key is only logged when the "Paging" tag allows debug output.
                    if (Build.ID != null && Log.isLoggable("Paging", Log.DEBUG)) {
                        val message = "Refresh key $key returned from PagingSource $pagingSource"
                        Log.d("Paging", message, null)
                    }
                    key
                }
                // Runs only when a previous generation exists, and before the new snapshot is
                // built from it.
                if (previousGeneration != null) {
                    ni.v_2.g(previousGeneration.a.i)
                }
                if (previousGeneration != null) {
                    ni.v_2.g(previousGeneration.c)
                }
                val snapshot = z0_2(
                    refreshKey,
                    pagingSource,
                    fetcher.b,
                    fetcher.d.E as b6.g_2,
                    state,
                    androidx.room.o0_2(0, fetcher, k0_2::class.java, "refresh", "refresh()V", 0, 4),
                )
                f0(snapshot, state, ni.v_2.c())
            }
            1 -> {
                val fetcher = I as k0_2
                val collector = first as FlowCollector<Any?>
                val generation = second as f0
                val hints = qi.r_2(generation.a.j, h0_2(2, 0, null))
                val receiver = n6.y_2(fetcher, fetcher.d)
                val snapshot = generation.a
                val pagingData = j1_2(hints, receiver, h0.f_2(snapshot, 16))
                collector.emit(pagingData)
            }
            2 -> {
                val collector = first as FlowCollector<Any?>
                val transformed = (I as suspend (Any?) -> Any?)(second)
                collector.emit(transformed)
            }
            3 -> {
                val collector = first as FlowCollector<Any?>
                // Only the first two elements are used, so the array must hold at least two.
                val values = second as Array<Any?>
                val combined = (I as suspend (Any?, Any?) -> Any?)(values[0], values[1])
                collector.emit(combined)
            }
            else -> {
                val collector = first as FlowCollector<Any?>
                val error = second as Throwable
                val fallbackSession = (I as vb.g1_2).b.a(null)
                val fallback = vb.k0_2(fallbackSession, null, null)
                // A null error message prints as "null". The error is logged and a fallback is
                // emitted instead of being rethrown.
                Log.d(
                    "FirebaseSessions",
                    "Init session datastore failed with exception message: " + error.message +
                        ". Emit fallback session " + fallbackSession.a,
                )
                collector.emit(fallback)
            }
        }
    }
}
