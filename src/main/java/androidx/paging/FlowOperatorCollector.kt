package androidx.paging

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class FlowOperatorCollector private constructor(
    val C: Int,
    val D: Any?,
    val F: Any?,
    val E: Any?,
) : FlowCollector<Any?> {

    constructor(
        matched: Ref.BooleanRef,
        downstream: FlowCollector<Any?>,
        predicate: app.dispatch.AppCoroutine,
    ) : this(2, matched, predicate, downstream)

    /**
     * kind should be 0 or 1 here, because other values fall into branches that expect different
     * field types.
     */
    constructor(
        accumulator: Ref.ObjectRef<Any?>,
        operation: suspend (Any?, Any?) -> Any?,
        downstream: FlowCollector<Any?>,
        kind: Int,
    ) : this(kind, accumulator, operation, downstream)

    constructor(
        downstream: FlowCollector<Any?>,
        emitContext: CoroutineContext,
    ) : this(3, emitContext, si.b_2.m(emitContext), androidx.room.w0_2(downstream, null, 29))

    override suspend fun emit(value: Any?) {
        when (C) {
            0 -> {
                val accumulator = D as Ref.ObjectRef<Any?>
                val current = accumulator.element
                // The first value seeds the accumulator; later values are folded into it
                accumulator.element = if (current === n_2.a) {
                    value
                } else {
                    (F as suspend (Any?, Any?) -> Any?)(current, value)
                }
                (E as FlowCollector<Any?>).emit(accumulator.element)
            }
            1 -> {
                val accumulator = D as Ref.ObjectRef<Any?>
                // Unlike kind 0, the operation runs even for the first value, starting from the
                // accumulator's initial element.
                accumulator.element = (F as suspend (Any?, Any?) -> Any?)(accumulator.element, value)
                (E as FlowCollector<Any?>).emit(accumulator.element)
            }
            2 -> {
                val matched = D as Ref.BooleanRef
                val downstream = E as FlowCollector<Any?>
                // Once matched, the predicate is never called again.
                if (matched.element) {
                    downstream.emit(value)
                    return
                }
                // Drop values until the predicate first fails, then pass everything on
                if (!((F as suspend (Any?) -> Any?)(value) as Boolean)) {
                    matched.element = true
                    downstream.emit(value)
                }
            }
            else -> {
                ri.c_2.c(D as CoroutineContext, value, F, E as androidx.room.w0_2)
            }
        }
    }
}
