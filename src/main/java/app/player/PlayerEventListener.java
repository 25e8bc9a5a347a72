/*
 * Turns ExoPlayer callbacks into a one-shot resume of a suspended coroutine. Once registered, the
 * listener waits for its chosen event or a player error, removes itself from the player and
 * resumes the continuation with Unit. Success and error resume the same way, so the waiting code
 * learns only that the wait is over. Callbacks not named in the class comment do nothing.
 */
package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Player.PositionInfo;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.text.CueGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

/**
 * Player listener that resumes a waiting coroutine. classId 0 resumes on the first rendered frame
 * and other values on Player.STATE_READY. Both resume on a player error.
 */
public final class PlayerEventListener implements Player.Listener {
    public final int classId;
    /**
     * The same player the listener is registered on; each path that ends the wait removes the
     * listener from it.
     */
    public final ExoPlayer player;
    /**
     * Resumed at most once, because every path that ends the wait first checks isActive, which is
     * false after a resume or a cancellation.
     */
    public final CancellableContinuation continuation;

    public PlayerEventListener(ExoPlayer exoPlayer, CancellableContinuation cancellableContinuation, int classId) {
        this.classId = classId;
        this.player = exoPlayer;
        this.continuation = cancellableContinuation;
    }

    @Override // Player.Listener
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        switch (this.classId) {
        }
    }

    @Override // Player.Listener
    public void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {
        switch (this.classId) {
        }
    }

    @Override // Player.Listener
    public void onSurfaceSizeChanged(int width, int height) {
        switch (this.classId) {
        }
    }

    @Override // Player.Listener
    public void onPlayerErrorChanged(PlaybackException playbackError) {
        switch (this.classId) {
        }
    }

    @Override // Player.Listener
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override // Player.Listener
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override // Player.Listener
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override // Player.Listener
    public void onCues(CueGroup cueGroup) {
    }

    @Override // Player.Listener
    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
    }

    @Override // Player.Listener
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override // Player.Listener
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override // Player.Listener
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override // Player.Listener
    public void onTracksChanged(Tracks tracks) {
    }

    @Override // Player.Listener
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override // Player.Listener
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override // Player.Listener
    public void onVolumeChanged(float volume) {
    }

    @Override // Player.Listener
    public void onPlaybackStateChanged(int playbackState) {
        switch (this.classId) {
            case 0:
                // classId 0 ignores state changes and waits for the first frame instead.
                break;
            default:
                // Idle, buffering and ended states leave the listener registered and the coroutine
                // waiting.
                if (playbackState == Player.STATE_READY) {
                    // Removed before resuming, so this instance stops receiving events from the
                    // point it hands control back.
                    this.player.removeListener(this);
                    CancellableContinuation cancellableContinuation = this.continuation;
                    // A cancelled or already resumed continuation is left alone, so a late event
                    // after cancellation does nothing.
                    if (cancellableContinuation.isActive()) {
                        cancellableContinuation.resumeWith(Unit.INSTANCE);
                        break;
                    }
                }
                break;
        }
    }

    @Override // Player.Listener
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // Player.Listener
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override // Player.Listener
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override // Player.Listener
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override // Player.Listener
    public void onPlayerError(PlaybackException playbackError) {
        switch (this.classId) {
            case 0:
                // A null error is rejected with an exception before the listener is removed.
                Intrinsics.checkNotNullParameter(playbackError, "error");
                // An error ends the wait for every classId value, so the coroutine does not keep
                // waiting for a frame or ready state that may not come.
                this.player.removeListener(this);
                CancellableContinuation cancellableContinuation = this.continuation;
                if (cancellableContinuation.isActive()) {
                    cancellableContinuation.resumeWith(Unit.INSTANCE);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(playbackError, "error");
                this.player.removeListener(this);
                CancellableContinuation cancellableContinuation2 = this.continuation;
                if (cancellableContinuation2.isActive()) {
                    cancellableContinuation2.resumeWith(Unit.INSTANCE);
                    return;
                }
                return;
        }
    }

    @Override // Player.Listener
    public void onRenderedFirstFrame() {
        switch (this.classId) {
            case 0:
                // The first rendered frame ends the wait for classId 0; the state check in
                // onPlaybackStateChanged plays no part here.
                this.player.removeListener(this);
                CancellableContinuation cancellableContinuation = this.continuation;
                if (cancellableContinuation.isActive()) {
                    cancellableContinuation.resumeWith(Unit.INSTANCE);
                    return;
                }
                return;
            default:
                // Other classId values ignore frames and rely on onPlaybackStateChanged.
                return;
        }
    }

    @Override // Player.Listener
    public void onCues(List list) {
    }
}
