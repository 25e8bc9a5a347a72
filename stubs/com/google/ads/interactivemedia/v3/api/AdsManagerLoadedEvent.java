/* Stand-in for AdsManagerLoadedEvent of the unserved IMA SDK (see ImaSdkFactory). */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();

    Object getUserRequestContext();
}
