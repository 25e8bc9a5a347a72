package app.player;

import com.google.ads.interactivemedia.v3.api.AdEvent;

public final class AdEventLogger implements AdEvent.AdEventListener {
   @Override
   public final void onAdEvent(AdEvent event) {
      vf.m_2.f(event, "event");
      AdEvent.AdEventType type = event.getType();
      vf.m_2.e(type, "getType(...)");
      // AD_PROGRESS events are skipped; every other type is converted to a string.
      if (type == AdEvent.AdEventType.AD_PROGRESS) {
         return;
      }
      type.toString();
   }
}
