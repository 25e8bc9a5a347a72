package app.ads.ima;

import app.core.e0_2;

import android.content.Context;
import android.os.Looper;

import androidx.media3.exoplayer.ExoPlayer;

import app.platform.PlatformAdapter;

import ba.c1_2;
import ba.k0_2;

import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import r1.m0_2;
import r1.o0_2;
import r1.p0_2;
import r1.q0_2;
import r1.z_2;

import u1.b0_2;

/**
 * Keeps ad playback sessions and switches the active one as the player moves between periods.
 */
public final class ImaAdsController implements r2.a_2 {
    public final Context appContext;
    public final AdsConfig settings;
    public final PlatformAdapter requestFactory;
    /**
     * Stored by setPlayer; currentPlayer is the one session selection reads and release detaches
     * the listener from.
     */
    public m0_2 player;
    public m0_2 currentPlayer;
    public boolean hasPlayer;
    public final PlayerEventListener playerListener;
    /**
     * A session becomes active only if it is a value here and is also found by ads id.
     */
    public final HashMap sessionsByKey;
    /** Sessions keyed by ads id. */
    public final HashMap sessionsByAdId;
    /** The session that currently owns the player. */
    public AdsPlaybackSession activeSession;
    public List cuePoints;
    public final o0_2 periodWindow;
    public final p0_2 windowHolder;

    static {
        z_2.a("media3.exoplayer.ima");
    }

    /**
     * Creates an instance.
     *
     * @param context The context.
     * @param settings The {@link AdsConfig} to configure the ads controller.
     * @param imaSdkFactory The {@link PlatformAdapter} used to load ads.
     */
    public ImaAdsController(Context context, AdsConfig settings, PlatformAdapter imaSdkFactory) {
        this.appContext = context.getApplicationContext();
        this.settings = settings;
        this.requestFactory = imaSdkFactory;
        // Kind 0 makes every listener callback cast its owner back to this controller.
        this.playerListener = new PlayerEventListener(this, 0);
        k0_2 emptyItems = ba.m0_2.D;
        this.cuePoints = c1_2.G;
        this.sessionsByAdId = new HashMap<>();
        this.sessionsByKey = new HashMap<>();
        this.periodWindow = new o0_2();
        this.windowHolder = new p0_2();
    }

    /** Passes the next period's position to its session when that session is not the active one. */
    public static void notifyAdProgress(ImaAdsController controller) {
        o0_2 period = controller.periodWindow;
        m0_2 currentPlayer = controller.currentPlayer;
        // Returns without effect when there is no player, the timeline is empty, no next period
        // exists (-1), or that period has no ads id.
        if (currentPlayer == null) {
            return;
        }

        a2.m0_2 p = (a2.m0_2) currentPlayer;
        q0_2 timeline = p.o1();

        if (timeline.p()) {
            return;
        }
        int currentIndex = p.l1();
        p.V1();
        int repeatMode = p.i0;
        p.V1();
        int periodIndex = timeline.d(
                currentIndex,
                controller.periodWindow,
                controller.windowHolder,
                repeatMode,
                p.j0);
        if (periodIndex == -1) {
            return;
        }
        timeline.f(periodIndex, period, /* setIds= */ false);
        Object adId = period.g.a;
        if (adId == null) {
            return;
        }
        AdsPlaybackSession session = (AdsPlaybackSession) controller.sessionsByAdId.get(adId);
        // The active session is skipped; only a session not currently owning the player gets the
        // update.
        if (session != null && session != controller.activeSession) {
            long contentDuration =
                    (Long)
                            timeline.i(controller.windowHolder, period, period.c, -9223372036854775807L)
                                    .second;
            session.updateAdProgress(
                    b0_2.d0(contentDuration), b0_2.d0(period.d));
        }
    }

    /**
     * Sets the player that will be used to play the ads. Must be called on the main thread.
     *
     * @param player The player instance that will be used to play the returned ads.
     */
    public void setPlayer(ExoPlayer player) {
        u1.b_2.k(Looper.myLooper() == Looper.getMainLooper());
        // A null player passes this check; a non-null one must be bound to the main looper.
        u1.b_2.k(player == null || ((a2.m0_2) player).V == Looper.getMainLooper());
        this.player = player;
        this.hasPlayer = true;
    }

    public void release() {
        m0_2 previous = currentPlayer;
        if (previous != null) {
            ((a2.m0_2) previous).E1(playerListener);
            currentPlayer = null;
            // currentPlayer is cleared first, so updateActiveSession selects no session and
            // detaches the active one.
            updateActiveSession();
        }
        player = null;
        // A session present in both maps receives release() twice.
        for (Object session : sessionsByKey.values()) {
            ((AdsPlaybackSession) session).release();
        }

        sessionsByKey.clear();
        for (Object session : sessionsByAdId.values()) {
            ((AdsPlaybackSession) session).release();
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
        m0_2 current = currentPlayer;
        if (current != null) {
            a2.m0_2 p = (a2.m0_2) current;
            q0_2 timeline = p.o1();
            if (!timeline.p()) {
                int periodIndex = p.l1();
                Object adId = timeline.f(periodIndex, this.periodWindow, false).g.a;
                if (adId != null) {
                    AdsPlaybackSession candidate = (AdsPlaybackSession) this.sessionsByAdId.get(adId);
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
            m0_2 player = oldSession.player;
            player.getClass();
            // The saved state is rewritten only for a non-default state while ads are active. If
            // shouldRestorePosition is false, savedPos is 0, and a state whose c is already 0 is
            // kept as is.
            if (!r1.c_2.g.equals(oldSession.adPlaybackState)) {
                if (oldSession.adsActive) {
                    AdsManager manager = oldSession.adsManager;
                    if (manager != null) {
                        manager.pause();
                    }
                    r1.c_2 resolvedState = oldSession.adPlaybackState;
                    long savedPos = oldSession.shouldRestorePosition
                            ? b0_2.P(
                                    ((a2.m0_2) player).m1())
                            : 0L;
                    r1.c_2 newState =
                            resolvedState.c != savedPos
                                    ? new r1.c_2(
                                            resolvedState.a,
                                            resolvedState.f,
                                            savedPos,
                                            resolvedState.d,
                                            resolvedState.e)
                                    : resolvedState;
                    oldSession.adPlaybackState = newState;
                }
            }
            // Captured while oldSession.player is still set, before it is cleared below.
            oldSession.savedPositionMs = oldSession.capturePositionMs();
            oldSession.savedWindowIndex = oldSession.captureWindowIndex();
            oldSession.savedPeriodIndex = oldSession.capturePeriodIndex();
            oldSession.handler.post(new e0_2(20, oldSession, player));
            oldSession.player = null;
        }
        activeSession = newSession;
        if (newSession != null) {
            m0_2 player = currentPlayer;
            player.getClass();
            // The player is attached before g() runs, so the session is given the current timeline
            // with the player in place.
            newSession.player = player;
            a2.m0_2 p = (a2.m0_2) player;
            p.O.a(newSession);

            boolean playWhenReady = p.s1();
            q0_2 timeline = p.o1();
            newSession.g(timeline, /* reason= */ 1);

            AdsManager manager = newSession.adsManager;
            if (!r1.c_2.g.equals(newSession.adPlaybackState) && manager != null) {
                if (newSession.adsActive) {
                    long adBreakPositionUs =
                            AdsPlaybackSession.computeAdBreakPosition(
                                    player,
                                    newSession.contentPositionMs,
                                    newSession.adBreakOffsetMs);
                    int correctAdGroupIndex =
                            newSession.adPlaybackState.d(
                                    b0_2.P(adBreakPositionUs), b0_2.P(newSession.adBreakTimeUs));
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
