package app.ads.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.C;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader.EventListener;
import androidx.media3.exoplayer.source.ads.AdsMediaSource.AdLoadException;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one ad tag for {@link ImaAdsController}: requests them through the IMA SDK, keeps the
 * {@link AdPlaybackState} built from the answer and hands it, and any load error, to the ads media
 * sources listening. While it owns the player it follows the player's timeline.
 */
public final class AdsPlaybackSession implements Player.Listener {
    public final AdsConfig config;
    public final DataSpec adTagDataSpec;
    public final Object adsId;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdsLoader adsLoader;
    public final List<EventListener> listeners = new ArrayList<>();
    /** Set while this session owns the player. */
    public Player player;
    public AdPlaybackState adPlaybackState = AdPlaybackState.NONE;
    public AdsManager adsManager;
    /** The context of the request still waiting for its answer. */
    public Object pendingRequestContext;
    /** A load error not yet passed to the listeners. */
    public AdLoadException adLoadError;
    /** IMA has paused the content for an ad break. */
    public boolean adsActive;
    public PendingAdBreak currentAdBreak;
    /** The player is in an ad, so its position is where the ad resumes. */
    public boolean shouldRestorePosition;
    /** The content position in its period, as last reported. */
    public long contentPositionMs;
    /** Where the content period starts in its window. */
    public long periodPositionInWindowMs;
    /** The content period's duration, in ms as the controller reads it. */
    public long contentDurationMs = C.TIME_UNSET;
    public long savedPositionMs;
    public int savedWindowIndex;
    public int savedPeriodIndex;

    public AdsPlaybackSession(
            Context context, AdsConfig config, ImaSdkFactory factory, DataSpec adTagDataSpec, Object adsId) {
        this.config = config;
        this.adTagDataSpec = adTagDataSpec;
        this.adsId = adsId;
        ImaEventListener imaListener = new ImaEventListener(this);
        adsLoader = factory.createAdsLoader(context, config.sdkSettings);
        adsLoader.addAdErrorListener(imaListener);
        adsLoader.addAdsLoadedListener(imaListener);
        try {
            AdsRequest request = AdsUtils.createAdsRequest(factory, adTagDataSpec);
            pendingRequestContext = new Object();
            request.setUserRequestContext(pendingRequestContext);
            adsLoader.requestAds(request);
        } catch (IOException e) {
            // No ads can be asked for: the content plays alone.
            adPlaybackState = new AdPlaybackState(adsId);
            adLoadError = AdLoadException.createForAllAds(e);
        }
    }

    /** Adds an ads media source's listener and gives it what is known already. */
    public void addListener(EventListener listener) {
        listeners.add(listener);
        if (!AdPlaybackState.NONE.equals(adPlaybackState)) {
            listener.onAdPlaybackState(adPlaybackState);
        }
        notifyAdsUpdate();
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Passes the ad playback state to the ads media sources. */
    public void updateAdState() {
        for (EventListener listener : listeners) {
            listener.onAdPlaybackState(adPlaybackState);
        }
    }

    /** Passes a pending load error to the ads media sources. */
    public void notifyAdsUpdate() {
        if (adLoadError == null || listeners.isEmpty()) {
            return;
        }
        for (EventListener listener : listeners) {
            listener.onAdLoadError(adLoadError, adTagDataSpec);
        }
        adLoadError = null;
    }

    /** An ad break failed to load: its group is skipped and the content goes on. */
    public void handleAdError(AdError error) {
        if (currentAdBreak == null) {
            return;
        }
        adPlaybackState = adPlaybackState.withSkippedAdGroup(currentAdBreak.adGroupIndex);
        currentAdBreak = null;
        updateAdState();
    }

    /** An unexpected failure while handling IMA: the remaining ads are skipped and it is reported. */
    public void logError(RuntimeException e, String where) {
        for (int i = 0; i < adPlaybackState.adGroupCount; i++) {
            adPlaybackState = adPlaybackState.withSkippedAdGroup(i);
        }
        updateAdState();
        adLoadError = AdLoadException.createForUnexpected(new RuntimeException("Ads error in " + where, e));
        notifyAdsUpdate();
    }

    public static void handleAdEvent(AdsPlaybackSession session, AdEvent event) {
        switch (event.getType()) {
            case CONTENT_PAUSE_REQUESTED:
                session.adsActive = true;
                int adGroupIndex = session.adPlaybackState.getAdGroupIndexForPositionUs(
                        Util.msToUs(session.contentPositionMs), Util.msToUs(session.contentDurationMs));
                session.currentAdBreak = adGroupIndex == C.INDEX_UNSET ? null : new PendingAdBreak(adGroupIndex);
                break;
            case CONTENT_RESUME_REQUESTED:
                session.adsActive = false;
                session.currentAdBreak = null;
                break;
            default:
                break;
        }
    }

    /** Keeps the content position and duration the player reports for this session's period. */
    public void updateAdProgress(long contentPositionMs, long contentDurationMs) {
        this.contentPositionMs = contentPositionMs;
        this.contentDurationMs = contentDurationMs;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        if (timeline.isEmpty() || player == null) {
            return;
        }
        Timeline.Period period = timeline.getPeriod(player.getCurrentPeriodIndex(), new Timeline.Period());
        periodPositionInWindowMs = period.getPositionInWindowMs();
        updateAdProgress(getContentPeriodPositionMs(player, contentPositionMs, periodPositionInWindowMs), Util.usToMs(period.durationUs));
        shouldRestorePosition = player.isPlayingAd();
    }

    /** The content position in its period: the window position less where the period starts. */
    public static long getContentPeriodPositionMs(Player player, long contentPositionMs, long periodPositionInWindowMs) {
        return player.getCurrentTimeline().isEmpty()
                ? contentPositionMs
                : player.getContentPosition() - periodPositionInWindowMs;
    }

    public long capturePositionMs() {
        return player.getContentPosition();
    }

    public int captureWindowIndex() {
        return player.getCurrentMediaItemIndex();
    }

    public int capturePeriodIndex() {
        return player.getCurrentPeriodIndex();
    }

    /** Drops the request, the ads manager and the SDK loader. */
    public void release() {
        pendingRequestContext = null;
        if (adsManager != null) {
            adsManager.destroy();
            adsManager = null;
        }
        adsLoader.release();
    }
}
