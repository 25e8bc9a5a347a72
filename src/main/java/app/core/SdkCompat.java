/*
 * Gathers thin static wrappers around platform APIs: close guards, window insets and their
 * animations, SDK extension version queries, and media route discovery preferences. Each method
 * forwards its arguments straight to the matching framework constructor or call, and two of them
 * do nothing.
 */
package app.core;

import android.graphics.Insets;
import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.util.CloseGuard;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import app.routing.RouteFeatureList;

public abstract class SdkCompat {
    public static void ensureSupported() {
    }

    public static CloseGuard newCloseGuard() {
        return new CloseGuard();
    }

    public static void noOpHook() {
    }

    public static void openGuard(CloseGuard guard) {
        // The fixed string names the call that is expected to release the guarded resource.
        guard.open("response.body().close()");
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static WindowInsetsAnimation newInsetsAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimation.Bounds newInsetsBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static int getCurrentExtensionVersion() {
        return SdkExtensions.getExtensionVersion(1000000);
    }

    public static int getR30ExtensionVersion() {
        // Queries the extension version for SDK level 30; the next method does the same for level
        // 31.
        return SdkExtensions.getExtensionVersion(30);
    }

    public static int getS31ExtensionVersion() {
        return SdkExtensions.getExtensionVersion(31);
    }

    public static RouteDiscoveryPreference.Builder newRouteDiscoveryBuilder(RouteFeatureList discoveryCriteria) {
        // Passes false for the builder's active-scan flag, so discovery uses only the given
        // features.
        return new RouteDiscoveryPreference.Builder(discoveryCriteria, false);
    }
}
