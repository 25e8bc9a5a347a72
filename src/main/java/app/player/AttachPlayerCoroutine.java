/*
 * Coroutine body that hooks a listener onto a fragment's ExoPlayer, prepares the player and sets
 * it to play as soon as it is ready. invoke builds a fresh copy through create and runs its
 * invokeSuspend at once. The body has no suspension point, so it finishes inside that call and
 * returns Unit. Both classId branches run identical steps.
 */
package app.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.pelmenix.common.presentation.fragments.player.PresentationFragment;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.ResultKt;

import kotlin.Unit;

public final class AttachPlayerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks the switch branch; create passes 0 on as 0 and turns every other value into 1.
     */
    public final int classId;
    /**
     * Its exoPlayer field is read again before each player call rather than cached here.
     */
    public final PresentationFragment fragment;
    public final Player.Listener listener;

    public AttachPlayerCoroutine(PresentationFragment presentationFragment, Player.Listener playerListener, Continuation continuation, int classId) {
        // Arity 2 matches invoke's two arguments, the receiver value and the continuation.
        super(2, continuation);
        this.classId = classId;
        this.fragment = presentationFragment;
        this.listener = playerListener;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new AttachPlayerCoroutine(this.fragment, this.listener, continuation, 0);
            default:
                return new AttachPlayerCoroutine(this.fragment, this.listener, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        switch (this.classId) {
            case 0:
                return ((AttachPlayerCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AttachPlayerCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                // Rethrows when the coroutine was resumed with a failure; a success value is
                // ignored.
                ResultKt.throwOnFailure(obj);
                ExoPlayer exoPlayer = this.fragment.exoPlayer;
                if (exoPlayer == null) {
                    // An unset exoPlayer raises UninitializedPropertyAccessException, so the throw
                    // null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // The listener goes on before prepare so that the state changes prepare starts can
                // reach it.
                exoPlayer.addListener(this.listener);
                ExoPlayer exoPlayer2 = this.fragment.exoPlayer;
                if (exoPlayer2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer2.prepare();
                ExoPlayer exoPlayer3 = this.fragment.exoPlayer;
                if (exoPlayer3 != null) {
                    // With playWhenReady true, playback begins on its own once preparation reaches
                    // the ready state; the call itself does not wait for that.
                    exoPlayer3.setPlayWhenReady(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            default:
                ResultKt.throwOnFailure(obj);
                ExoPlayer exoPlayer4 = this.fragment.exoPlayer;
                if (exoPlayer4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer4.addListener(this.listener);
                ExoPlayer exoPlayer5 = this.fragment.exoPlayer;
                if (exoPlayer5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer5.prepare();
                ExoPlayer exoPlayer6 = this.fragment.exoPlayer;
                if (exoPlayer6 != null) {
                    exoPlayer6.setPlayWhenReady(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
        }
    }
}
