/* Stand-in for AdErrorEvent of the unserved IMA SDK (see ImaSdkFactory). */
package com.google.ads.interactivemedia.v3.api;

/**
 * A plain final class built by the AdsLoader stub; in the IMA SDK, AdErrorEvent is an interface.
 */
public final class AdErrorEvent {
    public interface AdErrorListener {
        void onAdError(AdErrorEvent event);
    }

    private final AdError error;
    private final Object userRequestContext;

    public AdErrorEvent(AdError error, Object userRequestContext) {
        this.error = error;
        this.userRequestContext = userRequestContext;
    }

    public AdError getError() {
        return error;
    }

    public Object getUserRequestContext() {
        return userRequestContext;
    }
}
