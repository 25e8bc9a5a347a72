/*
 * Runs one of three short player steps for the play-content fragment, chosen by the variant number
 * stored at construction. Variant 0 builds the ExoPlayer into the fragment's exoPlayer field.
 * Variant 1 configures that player and connects it to the fragment's playerView, so it depends on
 * variant 0 having run first. Variant 2 cancels the fragment's syncJob and restarts playback. No
 * variant suspends; each body runs to completion inside invokeSuspend.
 */
package app.player;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.ui.PlayerView;

import logging.LogSink;

import com.pelmenix.common.presentation.fragments.player.PlayContentFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class PlayContentSetupCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body run by invokeSuspend; any value other than 0 or 1 behaves as variant 2.
     */
    public final int variant;
    public final PlayContentFragment fragment;

    public PlayContentSetupCoroutine(PlayContentFragment playContentFragment, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.fragment = playContentFragment;
    }

    /**
     * Makes a fresh instance with the same fragment and variant for the given continuation. The
     * receiver argument is ignored, and any unknown variant becomes 2.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.variant) {
            case 0:
                return new PlayContentSetupCoroutine(this.fragment, continuation, 0);
            case 1:
                return new PlayContentSetupCoroutine(this.fragment, continuation, 1);
            default:
                return new PlayContentSetupCoroutine(this.fragment, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        PlayContentFragment playContentFragment = this.fragment;
        switch (i) {
            case 0:
                // Rethrows if the resumed value is a failed Result; otherwise the value is not
                // used.
                ResultKt.throwOnFailure(obj);
                // The built player is only stored here; variant 1 is what configures it and
                // attaches it to the view.
                playContentFragment.exoPlayer = PlayContentFragment.buildExoPlayer(playContentFragment);
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                LogSink.log(playContentFragment, "TTT");
                ExoPlayer exoPlayer = playContentFragment.exoPlayer;
                // Each read of exoPlayer or playerView is checked. If the fragment has not set the
                // field, the helper throws UninitializedPropertyAccessException naming it, so the
                // throw after it is never reached.
                if (exoPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                // Loops the whole playlist.
                exoPlayer.setRepeatMode(Player.REPEAT_MODE_ALL);
                exoPlayer.addAnalyticsListener(new EventLogger());
                // The player stays paused once media is ready; starting it is left to other calls.
                exoPlayer.setPlayWhenReady(false);
                ExoPlayer exoPlayer2 = playContentFragment.exoPlayer;
                if (exoPlayer2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                exoPlayer2.addListener(new PlayContentListener(playContentFragment));
                PlayerView playerView = playContentFragment.playerView;
                if (playerView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                ExoPlayer exoPlayer3 = playContentFragment.exoPlayer;
                if (exoPlayer3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                    throw null;
                }
                playerView.setPlayer(exoPlayer3);
                PlayerView playerView2 = playContentFragment.playerView;
                if (playerView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("playerView");
                    throw null;
                }
                // Keeps the last shown video frame or artwork visible when the player is reset,
                // instead of clearing the view.
                playerView2.setKeepContentOnPlayerReset(true);
                LogSink.log(playContentFragment, "TTT");
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                Job job = playContentFragment.syncJob;
                // A null syncJob is skipped. Cancelling only requests a stop, so the job may still
                // be finishing when startPlayback runs.
                if (job != null) {
                    job.cancel(null);
                }
                playContentFragment.startPlayback(false);
                return unit;
        }
    }

    /**
     * Builds a fresh instance through create and runs its body once. For every variant the body's
     * result is discarded and Unit is returned.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                PlayContentSetupCoroutine playContentSetupCoroutine = (PlayContentSetupCoroutine) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                playContentSetupCoroutine.invokeSuspend(unit);
                return unit;
            case 1:
                PlayContentSetupCoroutine playContentSetupCoroutine2 = (PlayContentSetupCoroutine) create(coroutineScope, continuation);
                Unit unit2 = Unit.INSTANCE;
                playContentSetupCoroutine2.invokeSuspend(unit2);
                return unit2;
            default:
                PlayContentSetupCoroutine playContentSetupCoroutine3 = (PlayContentSetupCoroutine) create(coroutineScope, continuation);
                Unit unit3 = Unit.INSTANCE;
                playContentSetupCoroutine3.invokeSuspend(unit3);
                return unit3;
        }
    }
}
