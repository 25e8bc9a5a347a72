/*
 * Receives the IMA SDK callbacks for one AdsPlaybackSession and writes their results into that
 * session's fields. onAdsManagerLoaded keeps a manager only for the pending request and builds the
 * session's AdPlaybackState from its cue points. onAdEvent hands each event to
 * AdsPlaybackSession.handleAdEvent, and onAdError records the load error. Runtime exceptions from
 * those session calls go to logError rather than being rethrown.
 */
package app.ads.ima;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.exoplayer.source.ads.AdsMediaSource.AdLoadException;

import java.util.List;
import java.util.Objects;

public final class ImaEventListener
        implements AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {
    public final AdsPlaybackSession session;

    public ImaEventListener(AdsPlaybackSession session) {
        this.session = session;
    }

    @Override
    public void onAdError(AdErrorEvent event) {
        AdError error = event.getError();
        session.config.getClass();

        // With no manager yet, the request itself failed, so the pending context is dropped and
        // the session gets an AdPlaybackState with no ad groups; with a manager, only the two
        // listed codes reach handleAdError.
        if (session.adsManager == null) {
            // Loading failed.
            session.pendingRequestContext = null;
            session.adPlaybackState = new AdPlaybackState(session.adsId);
            session.updateAdState();
        } else if (error.getErrorCode() == AdError.AdErrorCode.VAST_LINEAR_ASSET_MISMATCH
                || error.getErrorCode() == AdError.AdErrorCode.UNKNOWN_ERROR) {
            try {
                session.handleAdError(error);
            } catch (RuntimeException e) {
                session.logError(e, "onAdError");
            }
        }
        // Only the first error is kept, but every error still triggers notifyAdsUpdate.
        if (session.adLoadError == null) {
            session.adLoadError = AdLoadException.createForAllAds(error);
        }
        session.notifyAdsUpdate();
    }

    @Override
    public void onAdEvent(AdEvent event) {
        event.getType();
        session.config.getClass();
        try {
            AdsPlaybackSession.handleAdEvent(session, event);
        } catch (RuntimeException e) {
            session.logError(e, "onAdEvent");
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
        AdsManager adsManager = event.getAdsManager();
        AdsConfig config = session.config;

        // Objects.equals also matches two nulls; after a match the pending context is cleared, so
        // a second manager with the same non-null context is destroyed.
        if (!Objects.equals(session.pendingRequestContext, event.getUserRequestContext())) {
            adsManager.destroy();
            return;
        }

        session.pendingRequestContext = null;
        session.adsManager = adsManager;
        adsManager.addAdErrorListener(this);
        config.getClass();
        adsManager.addAdEventListener(this);
        adsManager.addAdEventListener(config.adEventListener);

        try {
            List<Float> cuePoints = adsManager.getAdCuePoints();
            // An empty cue list yields one group at 0; cues [0, 15.5, -1] give {0, 15500000,
            // Long.MIN_VALUE}.
            session.adPlaybackState = new AdPlaybackState(session.adsId, AdsUtils.toCuePointsUs(cuePoints));
            session.updateAdState();
        } catch (RuntimeException e) {
            session.logError(e, "onAdsManagerLoaded");
        }
    }
}
