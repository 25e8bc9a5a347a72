/*
 * There are six callbacks, and each receives the player plus one value except onReady, which gets
 * the player alone; none of them keeps state, so only a subclass can give call order any meaning.
 */
package app.youtube;

import player.PlayerState;
import player.PlayerType;
import player.YouTubePlayer;

/**
 * Player listener whose callbacks do nothing; subclasses override the ones they need.
 */
public abstract class AbstractYouTubePlayerListener {

    public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerType playbackQuality) {
    }

    public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
    }

    public void onVideoDuration(YouTubePlayer youTubePlayer, float duration) {
    }

    public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
    }

    public void onReady(YouTubePlayer youTubePlayer) {
    }

    public void onStateChange(YouTubePlayer youTubePlayer, PlayerState state) {
    }
}
