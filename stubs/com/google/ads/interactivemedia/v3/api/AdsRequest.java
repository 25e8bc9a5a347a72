/* Stand-in for AdsRequest of the unserved IMA SDK (see ImaSdkFactory): the ad tag or response of one request. */
package com.google.ads.interactivemedia.v3.api;

public final class AdsRequest {
    private String adTagUrl;
    private String adsResponse;
    private Object userRequestContext;

    public void setAdTagUrl(String adTagUrl) {
        this.adTagUrl = adTagUrl;
    }

    public void setAdsResponse(String adsResponse) {
        this.adsResponse = adsResponse;
    }

    public void setUserRequestContext(Object userRequestContext) {
        this.userRequestContext = userRequestContext;
    }

    public Object getUserRequestContext() {
        return userRequestContext;
    }
}
