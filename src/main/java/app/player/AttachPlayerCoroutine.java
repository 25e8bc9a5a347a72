package app.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.pelmenix.common.presentation.fragments.player.PresentationFragment;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;



import kotlin.ResultKt;

import kotlin.Unit;

/**
 * Coroutine body that adds a listener to the fragment's player, prepares the player and starts
 * playback. Both classId values run the same steps.
 */
public final class AttachPlayerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int classId;
    public final PresentationFragment fragment;
    public final Player.Listener listener;

    public AttachPlayerCoroutine(PresentationFragment presentationFragment, Player.Listener playerListener, Continuation continuation, int classId) {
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
                // Each invoke builds a new instance through create, so every launch runs on its
                // own continuation.
                return ((AttachPlayerCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((AttachPlayerCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the resumed result holds a failure, so the player is not touched
                // after a failed resume.
                ResultKt.throwOnFailure(obj);
                // fragment.exoPlayer is read again before each call. If it is null at any step, an
                // uninitialized-property exception is thrown and the later steps do not run.
                ExoPlayer exoPlayerApi = this.fragment.exoPlayer;
                if (exoPlayerApi == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // Added before prepare() so the listener is already in place for events that
                // preparation produces.
                exoPlayerApi.addListener(this.listener);
                ExoPlayer exoPlayerApi2 = this.fragment.exoPlayer;
                if (exoPlayerApi2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayerApi2.prepare();
                ExoPlayer exoPlayerApi3 = this.fragment.exoPlayer;
                if (exoPlayerApi3 != null) {
                    // The body never suspends and returns Unit once playWhenReady is set.
                    exoPlayerApi3.setPlayWhenReady(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ExoPlayer exoPlayerApi4 = this.fragment.exoPlayer;
                if (exoPlayerApi4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayerApi4.addListener(this.listener);
                ExoPlayer exoPlayerApi5 = this.fragment.exoPlayer;
                if (exoPlayerApi5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayerApi5.prepare();
                ExoPlayer exoPlayerApi6 = this.fragment.exoPlayer;
                if (exoPlayerApi6 != null) {
                    exoPlayerApi6.setPlayWhenReady(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
        }
    }
}
