/*
 * Coroutine body whose only work is the fragment's startPlayback call. invoke makes a fresh copy
 * through create, carrying the same fragment and flag, and runs it at once. There is no suspension
 * point, so it returns Unit within that call.
 */
package app.player;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

import kotlin.Unit;

/**
 * Coroutine body that starts playback on a PlayContentFragment with the flag given at
 * construction.
 */
public final class PlayWhenReadyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int classId;
    public final Object target;
    /**
     * Handed unchanged to startPlayback and copied into each instance create makes.
     */
    public boolean enabled;

    public PlayWhenReadyCoroutine(PlayContentFragment playContentFragment, Continuation continuation, boolean enabled) {
        super(2, continuation);
        // create also builds through this constructor, so every instance has classId 0 and takes
        // the case 0 branches.
        this.classId = 0;
        this.target = playContentFragment;
        this.enabled = enabled;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new PlayWhenReadyCoroutine((PlayContentFragment) this.target, continuation, this.enabled);
            default:
                return new PlayWhenReadyCoroutine((PlayContentFragment) this.target, continuation, this.enabled);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        switch (this.classId) {
            case 0:
                // The Unit passed to invokeSuspend is the success result that throwOnFailure lets
                // through.
                return ((PlayWhenReadyCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PlayWhenReadyCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                // Rethrows a failure result before startPlayback can run.
                ResultKt.throwOnFailure(obj);
                ((PlayContentFragment) this.target).startPlayback(this.enabled);
                return Unit.INSTANCE;
            default:
                return Unit.INSTANCE;
        }
    }
}
