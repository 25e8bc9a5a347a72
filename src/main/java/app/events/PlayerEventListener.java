/*
 * Keeps the latest state reported by YouTubePlayer callbacks in public fields: current second,
 * video id, player type and whether playback is running. Each callback overwrites one field.
 */
package app.events;

import app.youtube.AbstractYouTubePlayerListener;
import player.PlayerState;
import player.PlayerType;
import player.YouTubePlayer;

public final class PlayerEventListener extends AbstractYouTubePlayerListener {
    public boolean paused;
    public String videoId;
    public float currentSecond;
    public boolean playing;
    public PlayerType playerType;

    @Override
    public final void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
        this.currentSecond = second;
    }

    @Override
    public final void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerType playbackQuality) {
        // Only HTML_5_PLAYER is stored. Any other value keeps the previous playerType, which
        // starts out null.
        if (playbackQuality == PlayerType.HTML_5_PLAYER) {
            this.playerType = playbackQuality;
        }
    }

    @Override
    public final void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
        // Ordinals 2 and 4 clear playing and ordinal 3 sets it, while other states leave it
        // unchanged. This depends on the order of the PlayerState constants.
        switch (state.ordinal()) {
            case 2:
            case 4:
                this.playing = false;
                return;
            case 3:
                this.playing = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
        this.videoId = videoId;
    }
}
