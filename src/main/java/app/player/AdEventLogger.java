/*
 * Listens for Interactive Media Ads events. It returns at once on AD_PROGRESS ticks; for any other
 * type it renders the type to a string and discards the result.
 */
package app.player;

import com.google.ads.interactivemedia.v3.api.AdEvent;

import kotlin.jvm.internal.Intrinsics;

public final class AdEventLogger implements AdEvent.AdEventListener {
   @Override
   public final void onAdEvent(AdEvent event) {
      // A null event or a null type fails these Kotlin checks before any work is done.
      Intrinsics.checkNotNullParameter(event, "event");
      AdEvent.AdEventType type = event.getType();
      Intrinsics.checkNotNullExpressionValue(type, "getType(...)");
      if (type == AdEvent.AdEventType.AD_PROGRESS) {
         return;
      }
      type.toString();
   }
}
