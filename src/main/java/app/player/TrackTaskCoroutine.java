/*
 * Coroutine body that finishes the session's current item and moves on. create stores its first
 * argument, the coroutine scope, in a fresh instance, and invoke runs that instance's
 * invokeSuspend at once. There is no suspension point, so everything, including the playNextItem
 * call, happens inside that one call.
 */
package app.player;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.Unit;

import logging.LogSink;

/**
 * Coroutine body that logs its scope, marks the session's current pendingId as completed, drops it from
 * pendingIds and advances. Both classId values do the same.
 */
public final class TrackTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create rather than the constructor and cast to CoroutineScope in invokeSuspend, so a
     * first argument to invoke that is not a scope fails with ClassCastException.
     */
    public Object scope;
    public final int classId;
    /**
     * Its pendingId, pendingIds and completedIds are read and changed in place by each run.
     */
    public final PlayerSession session;
    public final String label;

    public TrackTaskCoroutine(PlayerSession playerSession, String str, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.session = playerSession;
        this.label = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                TrackTaskCoroutine trackTaskCoroutine = new TrackTaskCoroutine(this.session, this.label, continuation, 0);
                // The constructor takes no scope, so it is filled in here right after
                // construction.
                trackTaskCoroutine.scope = obj;
                return trackTaskCoroutine;
            default:
                TrackTaskCoroutine trackTaskCoroutine2 = new TrackTaskCoroutine(this.session, this.label, continuation, 1);
                trackTaskCoroutine2.scope = obj;
                return trackTaskCoroutine2;
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        switch (this.classId) {
            case 0:
                return ((TrackTaskCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((TrackTaskCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                // Rethrows a failure result before anything is logged or changed.
                ResultKt.throwOnFailure(obj);
                LogSink.log(coroutineScope);
                // pendingId is added to completedIds before it leaves pendingIds, so in this sequence it is
                // never absent from both collections.
                this.session.completedIds.add(new Integer(this.session.pendingId));
                this.session.pendingIds.remove(new Integer(this.session.pendingId));
                // playNextItem comes last so it sees both updates.
                this.session.playNextItem();
                return Unit.INSTANCE;
            default:
                CoroutineScope coroutineScope2 = (CoroutineScope) this.scope;
                ResultKt.throwOnFailure(obj);
                LogSink.log(coroutineScope2);
                // Running twice for the same pendingId adds it to completedIds again unless that
                // collection drops duplicates.
                this.session.completedIds.add(new Integer(this.session.pendingId));
                // The boxed Integer selects remove(Object), so a matching value is removed rather
                // than the entry at that index; an absent value leaves pendingIds as it was.
                this.session.pendingIds.remove(new Integer(this.session.pendingId));
                this.session.playNextItem();
                return Unit.INSTANCE;
        }
    }
}
