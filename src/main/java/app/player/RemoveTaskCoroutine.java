package app.player;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.Unit;

/**
 * Coroutine body on a session. classId 0 only advances it. Other values first remove the current
 * pendingId from pendingIds and then advance.
 */
public final class RemoveTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int classId;
    public final PlayerSession session;

    public RemoveTaskCoroutine(PlayerSession playerSession, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.session = playerSession;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new RemoveTaskCoroutine(this.session, continuation, 0);
            default:
                return new RemoveTaskCoroutine(this.session, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        switch (this.classId) {
            case 0:
                return ((RemoveTaskCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((RemoveTaskCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.session.playNextItem();
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                // Boxed so that, if pendingIds is a List, the element equal to pendingId is removed rather
                // than the element at that index.
                this.session.pendingIds.remove(new Integer(this.session.pendingId));
                // playNextItem runs after the removal so it sees the updated pendingIds.
                this.session.playNextItem();
                return Unit.INSTANCE;
        }
    }
}
