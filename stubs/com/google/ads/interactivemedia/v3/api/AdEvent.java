/* Stand-in for AdEvent of the unserved IMA SDK (see ImaSdkFactory): the event types the app reads. */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    enum AdEventType {
        AD_PROGRESS,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }

    AdEventType getType();
}
