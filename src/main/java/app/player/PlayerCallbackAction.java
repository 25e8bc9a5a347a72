package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import app.core.ExoPlayerApi;

import dispatch.Dispatcher;

import functions.Function1;

import futures.TaskFuture;

import payloads.Payload;

import runtime.Unit;

import status.StatusHolder;

import worker.ErrorException;

/**
 * One-argument callback chosen by classId. 0 and 1 remove a listener from a player, 2 forwards to
 * a dispatcher, and any other value handles a Throwable.
 */
public final class PlayerCallbackAction implements Function1 {
    public final int classId;
    public final Object target;
    public final Object argument;

    public PlayerCallbackAction(int classId, Object target, Object argument) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                ((ExoPlayerApi) (ExoPlayer) this.target).removeListener((PlayerEventListener) this.argument);
                return Unit.INSTANCE;
            case 1:
                ((ExoPlayerApi) (ExoPlayer) this.target).removeListener((PlayerEventListener) this.argument);
                return Unit.INSTANCE;
            case 2:
                ((Dispatcher) this.target).dispatch((Payload) this.argument, (Payload) obj);
                return Unit.INSTANCE;
            default:
                Throwable throwable = (Throwable) obj;
                if (throwable instanceof ErrorException) {
                    StatusHolder statusHolder = (StatusHolder) this.target;
                    int code = ((ErrorException) throwable).code;
                    // The error code replaces the status only while it still holds -256, so the
                    // first recorded code stays and later errors do not overwrite it.
                    statusHolder.status.compareAndSet(-256, code);
                }
                ((TaskFuture) this.argument).cancel(false);
                return Unit.INSTANCE;
        }
    }
}
