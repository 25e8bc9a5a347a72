/*
 * Function1 callback that detaches a PlayerEventListener from an ExoPlayer and returns Unit,
 * ignoring the value it is invoked with.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument callback that removes a listener from a player. Both classId values do the same.
 */
public final class PlayerCallbackAction implements Function1 {
    public final int classId;
    /**
     * Held as Object; its type is checked only when invoke casts it.
     */
    public final Object target;
    public final Object argument;

    public PlayerCallbackAction(int classId, Object target, Object argument) {
        this.classId = classId;
        this.target = target;
        this.argument = argument;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                ((ExoPlayer) this.target).removeListener((PlayerEventListener) this.argument);
                return Unit.INSTANCE;
            default:
                ((ExoPlayer) this.target).removeListener((PlayerEventListener) this.argument);
                return Unit.INSTANCE;
        }
    }
}
