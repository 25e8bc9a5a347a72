/*
 * Holds ad settings in final fields set once by the constructor: a preload timeout in
 * milliseconds, the logger that gets registered as an ad event listener, and the IMA SDK settings.
 */
package app.ads.ima;

import app.player.AdEventLogger;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

public final class AdsConfig {
    public final long preloadTimeoutMs;
    public final AdEventLogger adEventListener;
    public final ImaSdkSettings sdkSettings;

    public AdsConfig(
            long preloadTimeoutMs,
            AdEventLogger adEventListener,
            ImaSdkSettings sdkSettings) {
        this.preloadTimeoutMs = preloadTimeoutMs;
        this.adEventListener = adEventListener;
        this.sdkSettings = sdkSettings;
    }
}
