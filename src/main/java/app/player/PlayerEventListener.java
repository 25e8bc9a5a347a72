package app.player;

import androidx.media3.exoplayer.ExoPlayer;

import app.core.ExoPlayerApi;

import coroutines.CancellableContinuation;

import internal.Intrinsics;

import java.util.List;

import media.AudioAttributes;
import media.CaughtException;
import media.ErrorDetail;
import media.Listener;
import media.MediaItem;
import media.MediaMetadata;
import media.PlaybackError;
import media.PlaybackParameters;
import media.PlaybackState;
import media.PlaylistMetadata;
import media.PositionInfo;
import media.Timeline;
import media.TrackSelections;

import runtime.Unit;

import text.CueGroup;

/**
 * Player listener that resumes a waiting coroutine. classId 0 resumes on the first rendered frame
 * and other values on playback state 3. Both resume on a player error.
 */
public final class PlayerEventListener implements Listener {
    public final int classId;
    public final ExoPlayer player;
    public final CancellableContinuation continuation;

    public PlayerEventListener(ExoPlayer exoPlayer, CancellableContinuation cancellableContinuation, int classId) {
        this.classId = classId;
        this.player = exoPlayer;
        this.continuation = cancellableContinuation;
    }

    /**
     * Callbacks here without a branch do nothing for any classId.
     */
    @Override // media.Listener
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        switch (this.classId) {
        }
    }

    @Override // media.Listener
    public void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
        switch (this.classId) {
        }
    }

    @Override // media.Listener
    public void onPlaybackStateUpdated(PlaybackState playbackState) {
        switch (this.classId) {
        }
    }

    @Override // media.Listener
    public void onSurfaceSizeChanged(int width, int height) {
        switch (this.classId) {
        }
    }

    @Override // media.Listener
    public void onPlayerErrorChanged(PlaybackError playbackError) {
        switch (this.classId) {
        }
    }

    @Override // media.Listener
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override // media.Listener
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override // media.Listener
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override // media.Listener
    public void onCueGroup(CueGroup cueGroup) {
    }

    @Override // media.Listener
    public void onPlaylistMetadataChanged(PlaylistMetadata playlistMetadata) {
    }

    @Override // media.Listener
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override // media.Listener
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override // media.Listener
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override // media.Listener
    public void onErrorDetailChanged(ErrorDetail errorDetail) {
    }

    @Override // media.Listener
    public void onTrackSelectionsChanged(TrackSelections trackSelections) {
    }

    @Override // media.Listener
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override // media.Listener
    public void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    @Override // media.Listener
    public void onCaughtException(CaughtException caughtException) {
    }

    @Override // media.Listener
    public void onVolumeChanged(float volume) {
    }

    @Override // media.Listener
    public void onPlaybackStateChanged(int playbackState) {
        switch (this.classId) {
            case 0:
                // classId 0 ignores state changes and waits for the first frame instead.
                break;
            default:
                // 3 is the ready state
                if (playbackState == 3) {
                    ((ExoPlayerApi) this.player).removeListener(this);
                    CancellableContinuation cancellableContinuation = this.continuation;
                    // Resumes only while the continuation is still active, so a cancelled or
                    // finished waiter is left alone.
                    if (cancellableContinuation.isActive()) {
                        cancellableContinuation.resume(Unit.INSTANCE);
                        break;
                    }
                }
                // Other states leave the listener attached and the coroutine still waiting.
                break;
        }
    }

    @Override // media.Listener
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override // media.Listener
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override // media.Listener
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override // media.Listener
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override // media.Listener
    public void onPlayerError(PlaybackError playbackError) {
        switch (this.classId) {
            case 0:
                // An error also ends the wait. The coroutine resumes normally with Unit, not with
                // an exception, so the waiter cannot tell an error from success by the result.
                Intrinsics.checkNotNullParameter(playbackError, "error");
                ((ExoPlayerApi) this.player).removeListener(this);
                CancellableContinuation cancellableContinuation = this.continuation;
                if (cancellableContinuation.isActive()) {
                    cancellableContinuation.resume(Unit.INSTANCE);
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(playbackError, "error");
                ((ExoPlayerApi) this.player).removeListener(this);
                CancellableContinuation cancellableContinuation2 = this.continuation;
                if (cancellableContinuation2.isActive()) {
                    cancellableContinuation2.resume(Unit.INSTANCE);
                    return;
                }
                return;
        }
    }

    @Override // media.Listener
    public void onRenderedFirstFrame() {
        // Only classId 0 finishes here; other classId values ignore the first frame.
        switch (this.classId) {
            case 0:
                ((ExoPlayerApi) this.player).removeListener(this);
                CancellableContinuation cancellableContinuation = this.continuation;
                if (cancellableContinuation.isActive()) {
                    cancellableContinuation.resume(Unit.INSTANCE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // media.Listener
    public void onCues(List list) {
    }
}
