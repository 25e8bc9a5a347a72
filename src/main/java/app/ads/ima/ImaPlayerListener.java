package app.ads.ima;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;

/**
 * The ads loader's listener on the player it is handed (ImaAdsController.start adds it): when the
 * position or the timeline moves on, the session of the period now playing becomes the active one
 * and the next period's session hears of its progress; a change of the repeat or shuffle mode
 * only changes which period comes next.
 */
public final class ImaPlayerListener implements Player.Listener {
    private final ImaAdsController controller;

    public ImaPlayerListener(ImaAdsController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        controller.updateActiveSession();
        ImaAdsController.notifyAdProgress(controller);
    }

    /** An empty timeline is left alone: it would leave no session for the player and detach the active one. */
    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        if (!timeline.isEmpty()) {
            controller.updateActiveSession();
            ImaAdsController.notifyAdProgress(controller);
        }
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        ImaAdsController.notifyAdProgress(controller);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        ImaAdsController.notifyAdProgress(controller);
    }
}
