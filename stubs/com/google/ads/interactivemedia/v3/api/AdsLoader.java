/*
 * Stand-in for AdsLoader of the unserved IMA SDK (see ImaSdkFactory). There is no ad server: each
 * request is answered, on the main thread as the SDK does, with an AdErrorEvent "no ads" carrying
 * the request's context. No AdsManager is ever loaded.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private boolean released;

    /** No AdsManager is ever loaded, so the listener is never called. */
    public void addAdsLoadedListener(AdsLoadedListener listener) {}

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        AdErrorEvent event = new AdErrorEvent(
                new AdError(AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ads"),
                request.getUserRequestContext());
        handler.post(() -> {
            if (released) {
                return;
            }
            for (AdErrorEvent.AdErrorListener listener : errorListeners) {
                listener.onAdError(event);
            }
        });
    }

    public void release() {
        released = true;
        errorListeners.clear();
    }
}
