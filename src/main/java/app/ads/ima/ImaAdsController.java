package app.ads.ima;

import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.C;
import androidx.media3.common.MediaLibraryInfo;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.common.collect.ImmutableList;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Keeps ad playback sessions and switches the active one as the player moves between periods.
 */
public final class ImaAdsController implements androidx.media3.exoplayer.source.ads.AdsLoader {
    public final Context appContext;
    public final AdsConfig settings;
    public final ImaSdkFactory requestFactory;
    /**
     * Stored by setPlayer; currentPlayer is the one session selection reads and release detaches
     * the listener from.
     */
    public Player player;
    public Player currentPlayer;
    public boolean hasPlayer;
    public final ImaPlayerListener playerListener;
    /**
     * A session becomes active only if it is a value here and is also found by ads id.
     */
    public final HashMap<AdsMediaSource, AdsPlaybackSession> sessionsByKey;
    /** Sessions keyed by ads id. */
    public final HashMap<Object, AdsPlaybackSession> sessionsByAdId;
    /** The session that currently owns the player. */
    public AdsPlaybackSession activeSession;
    public List cuePoints;
    public final Timeline.Period period;
    public final Timeline.Window window;

    static {
        MediaLibraryInfo.registerModule("media3.exoplayer.ima");
    }

    /**
     * Creates an instance.
     *
     * @param context The context.
     * @param settings The {@link AdsConfig} to configure the ads controller.
     * @param imaSdkFactory The {@link ImaSdkFactory} used to load ads.
     */
    public ImaAdsController(Context context, AdsConfig settings, ImaSdkFactory imaSdkFactory) {
        this.appContext = context.getApplicationContext();
        this.settings = settings;
        this.requestFactory = imaSdkFactory;
        this.playerListener = new ImaPlayerListener(this);
        this.cuePoints = ImmutableList.of();
        this.sessionsByAdId = new HashMap<>();
        this.sessionsByKey = new HashMap<>();
        this.period = new Timeline.Period();
        this.window = new Timeline.Window();
    }

    /** Passes the next period's position to its session when that session is not the active one. */
    public static void notifyAdProgress(ImaAdsController controller) {
        Timeline.Period period = controller.period;
        Player currentPlayer = controller.currentPlayer;
        // Returns without effect when there is no player, the timeline is empty, no next period
        // exists (-1), or that period has no ads id.
        if (currentPlayer == null) {
            return;
        }

        Timeline timeline = currentPlayer.getCurrentTimeline();

        if (timeline.isEmpty()) {
            return;
        }
        int currentIndex = currentPlayer.getCurrentPeriodIndex();
        int repeatMode = currentPlayer.getRepeatMode();
        int periodIndex = timeline.getNextPeriodIndex(
                currentIndex,
                controller.period,
                controller.window,
                repeatMode,
                currentPlayer.getShuffleModeEnabled());
        if (periodIndex == -1) {
            return;
        }
        timeline.getPeriod(periodIndex, period, /* setIds= */ false);
        Object adId = period.getAdsId();
        if (adId == null) {
            return;
        }
        AdsPlaybackSession session = controller.sessionsByAdId.get(adId);
        // The active session is skipped; only a session not currently owning the player gets the
        // update.
        if (session != null && session != controller.activeSession) {
            long periodPositionUs =
                    timeline.getPeriodPositionUs(controller.window, period, period.windowIndex, C.TIME_UNSET)
                            .second;
            session.updateAdProgress(
                    Util.usToMs(periodPositionUs), Util.usToMs(period.durationUs));
        }
    }

    /**
     * Sets the player that will be used to play the ads. Must be called on the main thread.
     *
     * @param player The player instance that will be used to play the returned ads.
     */
    @Override
    public void setPlayer(Player player) {
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        // A null player passes this check; a non-null one must be bound to the main looper.
        Assertions.checkState(player == null || player.getApplicationLooper() == Looper.getMainLooper());
        this.player = player;
        this.hasPlayer = true;
    }

    /**
     * Called by the ads media source when it is prepared: the first source attaches the player set
     * by setPlayer; the ad tag's session is made (and its ads requested) once per ads id.
     */
    @Override
    public void start(
            AdsMediaSource adsMediaSource,
            DataSpec adTagDataSpec,
            Object adsId,
            AdViewProvider adViewProvider,
            EventListener eventListener) {
        Assertions.checkState(hasPlayer, "Set the player with setPlayer before preparing it.");
        if (sessionsByKey.isEmpty()) {
            currentPlayer = player;
            if (currentPlayer == null) {
                return;
            }
            currentPlayer.addListener(playerListener);
        }
        AdsPlaybackSession session = sessionsByAdId.get(adsId);
        if (session == null) {
            session = new AdsPlaybackSession(appContext, settings, requestFactory, adTagDataSpec, adsId);
            sessionsByAdId.put(adsId, session);
        }
        sessionsByKey.put(adsMediaSource, session);
        session.addListener(eventListener);
        updateActiveSession();
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        AdsPlaybackSession session = sessionsByKey.remove(adsMediaSource);
        updateActiveSession();
        if (session != null) {
            session.removeListener(eventListener);
        }
        if (currentPlayer != null && sessionsByKey.isEmpty()) {
            currentPlayer.removeListener(playerListener);
            currentPlayer = null;
        }
    }

    /** The ads request names no media types, so every content type is accepted. */
    @Override
    public void setSupportedContentTypes(int... contentTypes) {}

    /** Nothing waits for a prepared ad here: the IMA events drive the session. */
    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {}

    /** An ad whose media fails to prepare is marked failed, so playback goes on past it. */
    @Override
    public void handlePrepareError(
            AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) {
        AdsPlaybackSession session = sessionsByKey.get(adsMediaSource);
        if (currentPlayer == null || session == null) {
            return;
        }
        session.adPlaybackState = session.adPlaybackState.withAdLoadError(adGroupIndex, adIndexInAdGroup);
        session.updateAdState();
    }

    @Override
    public void release() {
        Player previous = currentPlayer;
        if (previous != null) {
            previous.removeListener(playerListener);
            currentPlayer = null;
            // currentPlayer is cleared first, so updateActiveSession selects no session and
            // detaches the active one.
            updateActiveSession();
        }
        player = null;
        // A session present in both maps receives release() twice.
        for (AdsPlaybackSession session : sessionsByKey.values()) {
            session.release();
        }

        sessionsByKey.clear();
        for (AdsPlaybackSession session : sessionsByAdId.values()) {
            session.release();
        }

        sessionsByAdId.clear();
    }

    /**
     * Selects the session for the player's current period and hands the player over to it if it
     * differs from the active one.
     */
    public void updateActiveSession() {
        AdsPlaybackSession oldSession = activeSession;
        AdsPlaybackSession newSession = null;
        Player current = currentPlayer;
        if (current != null) {
            Timeline timeline = current.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                int periodIndex = current.getCurrentPeriodIndex();
                Object adId = timeline.getPeriod(periodIndex, this.period, false).getAdsId();
                if (adId != null) {
                    AdsPlaybackSession candidate = this.sessionsByAdId.get(adId);
                    // Both lookups must agree, or no session is chosen and the current one is
                    // detached.
                    if (candidate != null && sessionsByKey.containsValue(candidate)) {
                        newSession = candidate;
                    }
                }
            }
        }
        // Same session: no pause, save or handover.
        if (Objects.equals(oldSession, newSession)) {
            return;
        }
        if (oldSession != null) {
            Player player = oldSession.player;
            player.getClass();
            // The saved state is rewritten only for a non-default state while ads are active. If
            // shouldRestorePosition is false, savedPos is 0, and a state whose adResumePositionUs is already 0 is
            // kept as is.
            if (!AdPlaybackState.NONE.equals(oldSession.adPlaybackState)) {
                if (oldSession.adsActive) {
                    AdsManager manager = oldSession.adsManager;
                    if (manager != null) {
                        manager.pause();
                    }
                    AdPlaybackState resolvedState = oldSession.adPlaybackState;
                    long savedPos = oldSession.shouldRestorePosition
                            ? Util.msToUs(
                                    player.getCurrentPosition())
                            : 0L;
                    AdPlaybackState newState = resolvedState.withAdResumePositionUs(savedPos);
                    oldSession.adPlaybackState = newState;
                }
            }
            // Captured while oldSession.player is still set, before it is cleared below.
            oldSession.savedPositionMs = oldSession.capturePositionMs();
            oldSession.savedWindowIndex = oldSession.captureWindowIndex();
            oldSession.savedPeriodIndex = oldSession.capturePeriodIndex();
            oldSession.handler.post(() -> player.removeListener(oldSession));
            oldSession.player = null;
        }
        activeSession = newSession;
        if (newSession != null) {
            Player player = currentPlayer;
            player.getClass();
            // The player is attached before onTimelineChanged() runs, so the session is given the current timeline
            // with the player in place.
            newSession.player = player;
            player.addListener(newSession);

            boolean playWhenReady = player.getPlayWhenReady();
            Timeline timeline = player.getCurrentTimeline();
            newSession.onTimelineChanged(timeline, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE);

            AdsManager manager = newSession.adsManager;
            if (!AdPlaybackState.NONE.equals(newSession.adPlaybackState) && manager != null) {
                if (newSession.adsActive) {
                    long contentPeriodPositionMs =
                            AdsPlaybackSession.getContentPeriodPositionMs(
                                    player,
                                    newSession.contentPositionMs,
                                    newSession.periodPositionInWindowMs);
                    int correctAdGroupIndex =
                            newSession.adPlaybackState.getAdGroupIndexForPositionUs(
                                    Util.msToUs(contentPeriodPositionMs), Util.msToUs(newSession.contentDurationMs));
                    // The running ad break is discarded only when a matching group exists and
                    // differs from the pending one. A -1 result leaves it untouched.
                    if (correctAdGroupIndex != -1) {
                        PendingAdBreak pendingBreak = newSession.currentAdBreak;
                        if (pendingBreak != null && pendingBreak.adGroupIndex != correctAdGroupIndex) {
                            newSession.config.getClass();
                            manager.discardAdBreak();
                        }
                    }

                    // Resume only when playWhenReady is true; otherwise the manager stays paused
                    // from the handover.
                    if (playWhenReady) {
                        manager.resume();
                    }
                }
            }
        }
    }
}
