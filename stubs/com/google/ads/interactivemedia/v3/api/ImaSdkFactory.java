/*
 * Stand-in for ImaSdkFactory of the unserved IMA SDK (com.google.ads.interactivemedia.v3), an ad
 * service, with only what the app calls. Its AdsLoader answers every ads request with "no ads",
 * so the app's ads loader leaves the content without ad breaks.
 */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

public final class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();

    private ImaSdkFactory() {}

    public static ImaSdkFactory getInstance() {
        return INSTANCE;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    /** The stand-in has nothing to set up. */
    public void initialize(Context context, ImaSdkSettings settings) {}

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
        return new AdsLoader();
    }
}
