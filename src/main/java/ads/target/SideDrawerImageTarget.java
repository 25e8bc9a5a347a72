/*
 * Adapts a SideDrawerFragment to ViewTarget: sizes are measured on the ImageView given to the
 * constructor, while results go to the fragment's views E0, D0, G0 and H0. getSize answers at once
 * or parks the callback in ViewSizeTracker behind a single pre-draw listener, which clearTarget
 * removes. The active TargetRequest is kept as a tag on the ImageView, not in a field.
 */
package ads.target;

import checks.Preconditions;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.google.android.gms.internal.atv_ads_framework.d2_2;
import com.google.android.gms.internal.atv_ads_framework.e2_2;
import com.google.android.gms.internal.atv_ads_framework.n1;
import com.google.android.tv.ads.controls.SideDrawerFragment;
import com.pelmenix.vision.R;

import java.util.ArrayList;

import imagerequest.SizeReadyCallback;
import imagerequest.TargetRequest;

import imagetarget.PreDrawListener;
import imagetarget.ViewSizeTracker;
import imagetarget.ViewTarget;

public final class SideDrawerImageTarget implements ViewTarget {
    public final SideDrawerFragment fragment;
    public final View view;
    public final ViewSizeTracker sizeHelper;

    public SideDrawerImageTarget(SideDrawerFragment sideDrawerFragment, ImageView imageView) {
        this.fragment = sideDrawerFragment;
        Preconditions.checkNotNull(imageView, "Argument must not be null");
        this.view = imageView;
        this.sizeHelper = new ViewSizeTracker(imageView);
    }

    @Override
    public final void getSize(SizeReadyCallback sizeReadyCallback) {
        ViewSizeTracker tracker = this.sizeHelper;
        ArrayList callbacks = tracker.callbacks;
        View trackedView = tracker.view;
        int paddingLeft = trackedView.getPaddingLeft();
        int horizontalPadding = trackedView.getPaddingRight() + paddingLeft;
        ViewGroup.LayoutParams layoutParams = trackedView.getLayoutParams();
        int paramWidth = layoutParams != null ? layoutParams.width : 0;
        // Each dimension combines three values through getTargetDimen: the measured size, the
        // layout-params size (0 when there are no layout params) and the summed padding on that
        // axis.
        int width = tracker.getTargetDimen(trackedView.getWidth(), paramWidth, horizontalPadding);
        int paddingTop = trackedView.getPaddingTop();
        int verticalPadding = trackedView.getPaddingBottom() + paddingTop;
        ViewGroup.LayoutParams layoutParams1 = trackedView.getLayoutParams();
        int paramHeight = layoutParams1 != null ? layoutParams1.height : 0;
        int height = tracker.getTargetDimen(trackedView.getHeight(), paramHeight, verticalPadding);
        // Size not known yet: remember the callback and wait for the next pre-draw pass.
        if (width <= 0 && width != Integer.MIN_VALUE || height <= 0 && height != Integer.MIN_VALUE) {
            // A dimension counts as ready when it is positive or exactly Integer.MIN_VALUE, so
            // width 300 with height 0 still waits. The contains check stops repeated calls from
            // queuing the same callback twice.
            if (!callbacks.contains(sizeReadyCallback)) {
                callbacks.add(sizeReadyCallback);
            }
            // The listener is stored on the tracker so at most one is added and clearTarget can
            // find it.
            if (tracker.preDrawListener == null) {
                trackedView.getViewTreeObserver().addOnPreDrawListener(tracker.preDrawListener = new PreDrawListener(tracker));
            }
            return;
        }
        sizeReadyCallback.onSizeReady(width, height);
    }

    @Override
    public final void removeSizeCallback(SizeReadyCallback sizeReadyCallback) {
        // This only dequeues the callback; the pre-draw listener stays installed.
        this.sizeHelper.callbacks.remove(sizeReadyCallback);
    }

    @Override
    public final void setRequest(TargetRequest targetRequest) {
        this.view.setTag(R.id.glide_custom_view_target_tag, targetRequest);
    }

    @Override
    public final TargetRequest getRequest() {
        Object tag = this.view.getTag(R.id.glide_custom_view_target_tag);
        // With no tag the result is null; any other object under this key throws instead of being
        // returned.
        if (tag != null) {
            if (tag instanceof TargetRequest) {
                return (TargetRequest) tag;
            }
            throw new IllegalArgumentException("You must not pass non-R.id ids to setTag(id)");
        }
        return null;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        // Passes an e2_2 built with g(2) and f(4) to n1.E, then hides D0 (8 is View.GONE), shows
        // G0 (0 is View.VISIBLE) and moves focus to H0.
        n1 eventLogger = n1.C(this.fragment.N());
        d2_2 eventBuilder = e2_2.l();
        eventBuilder.e();
        eventBuilder.g(2);
        eventBuilder.f(4);
        eventLogger.E((e2_2) eventBuilder.b());
        this.fragment.D0.setVisibility(8);
        this.fragment.G0.setVisibility(0);
        this.fragment.H0.requestFocus();
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onResourceReady(Object obj) {
        // A resource that is not a Drawable throws ClassCastException here, before anything
        // reaches n1 or E0.
        Drawable drawable = (Drawable) obj;
        n1 eventLogger = n1.C(this.fragment.N());
        d2_2 eventBuilder = e2_2.l();
        eventBuilder.e();
        eventBuilder.g(2);
        eventLogger.E((e2_2) eventBuilder.b());
        this.fragment.E0.setImageDrawable(drawable);
    }

    @Override
    public final void clearTarget(Drawable drawable) {
        ViewSizeTracker viewSizeTracker = this.sizeHelper;
        ViewTreeObserver viewTreeObserver = viewSizeTracker.view.getViewTreeObserver();
        // A ViewTreeObserver that is no longer alive throws IllegalStateException when used, so
        // removal is skipped in that case; the listener field and queued callbacks are reset
        // either way, so nothing fires after clearing.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(viewSizeTracker.preDrawListener);
        }
        viewSizeTracker.preDrawListener = null;
        viewSizeTracker.callbacks.clear();
        // The given drawable, which may be null, replaces whatever E0 shows.
        this.fragment.E0.setImageDrawable(drawable);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final String toString() {
        return "Target for: " + this.view;
    }
}
