/* Stand-in for AdsManager of the unserved IMA SDK (see ImaSdkFactory); the stand-in AdsLoader loads none. */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    List<Float> getAdCuePoints();

    void pause();

    void resume();

    void discardAdBreak();

    void destroy();
}
