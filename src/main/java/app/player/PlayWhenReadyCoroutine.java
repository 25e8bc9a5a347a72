package app.player;

import android.content.Context;

import androidx.work.impl.background.systemalarm.RescheduleReceiver;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import components.ComponentHelper;

import continuations.Continuation;

import functions.Function2;

import intrinsics.CoroutineSingletons;

import lambdas.ContinuationImpl;

import results.ResultKt;

import runtime.Unit;

/**
 * Coroutine body with two uses chosen by constructor. classId 0 starts playback on a
 * PlayContentFragment, and classId 1 turns RescheduleReceiver on or off for a Context.
 */
public final class PlayWhenReadyCoroutine extends ContinuationImpl implements Function2 {
    public final int classId;
    public final Object target;
    public boolean enabled;

    /**
     * Context form. enabled stays false here and is set from the launch argument in create.
     */
    public PlayWhenReadyCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.classId = 1;
        this.target = context;
    }

    /**
     * Fragment form. enabled is fixed at construction, and the obj passed to create is ignored.
     */
    public PlayWhenReadyCoroutine(PlayContentFragment playContentFragment, Continuation continuation, boolean enabled) {
        super(2, continuation);
        this.classId = 0;
        this.target = playContentFragment;
        this.enabled = enabled;
    }

    @Override // lambdas.ContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                return new PlayWhenReadyCoroutine((PlayContentFragment) this.target, continuation, this.enabled);
            default:
                PlayWhenReadyCoroutine playWhenReadyCoroutine = new PlayWhenReadyCoroutine((Context) this.target, continuation);
                // obj must be a non-null Boolean; anything else makes this cast or unboxing throw.
                playWhenReadyCoroutine.enabled = ((Boolean) obj).booleanValue();
                return playWhenReadyCoroutine;
        }
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        switch (this.classId) {
            case 0:
                return ((PlayWhenReadyCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((PlayWhenReadyCoroutine) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // lambdas.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                ((PlayContentFragment) this.target).startPlayback(this.enabled);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                boolean componentEnabled = this.enabled;
                // The component's enabled state follows the Boolean received at launch.
                ComponentHelper.setComponentEnabled((Context) this.target, RescheduleReceiver.class, componentEnabled);
                return Unit.INSTANCE;
        }
    }
}
