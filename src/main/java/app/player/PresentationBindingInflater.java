package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import app.databinding.LayoutProgressBinding;
import databinding.PresentationBinding;

import com.pelmenix.common.presentation.components.PelmenixRecyclerView;
import com.pelmenix.common.utils.loading.PelmenixWavyLoading;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Singleton (LayoutInflater, ViewGroup, Boolean) factory for PresentationBinding. Any missing view
 * aborts inflation.
 */
public final class PresentationBindingInflater extends FunctionReferenceImpl implements Function3 {
    public static final PresentationBindingInflater INSTANCE = new PresentationBindingInflater(3, PresentationBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/pelmenix/common/databinding/FragmentPresentationBinding;", 0);

    public PresentationBindingInflater(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LayoutInflater p0 = (LayoutInflater) obj;
        ViewGroup viewGroup = (ViewGroup) obj2;
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        Intrinsics.checkNotNullParameter(p0, "p0");
        // attachToRoot is false here, and attaching is left to the flag. With the flag true,
        // viewGroup must be non-null.
        View inflate = p0.inflate(com.pelmenix.vision.R.layout.fragment_presentation, viewGroup, false);
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // Each lookup records its id first so a missing view can be reported by name.
        int i = com.pelmenix.vision.R.id.avi;
        PelmenixWavyLoading pelmenixWavyLoading = (PelmenixWavyLoading) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.avi);
        if (pelmenixWavyLoading != null) {
            i = com.pelmenix.vision.R.id.flPlayer;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.flPlayer);
            if (frameLayout != null) {
                i = com.pelmenix.vision.R.id.ivPelmenixLogo;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.ivPelmenixLogo);
                if (appCompatImageView != null) {
                    i = com.pelmenix.vision.R.id.layoutProgress;
                    View findChildViewById = ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.layoutProgress);
                    if (findChildViewById != null) {
                        // The found view is passed as both arguments, so the included layout's
                        // root must itself be a FrameLayout.
                        LayoutProgressBinding layoutProgressBinding = new LayoutProgressBinding((FrameLayout) findChildViewById, (FrameLayout) findChildViewById, 1);
                        i = com.pelmenix.vision.R.id.llLoading;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llLoading);
                        if (linearLayout != null) {
                            i = com.pelmenix.vision.R.id.presentationScreen;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.presentationScreen);
                            if (linearLayout2 != null) {
                                i = com.pelmenix.vision.R.id.rvContent;
                                PelmenixRecyclerView pelmenixRecyclerView = (PelmenixRecyclerView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.rvContent);
                                if (pelmenixRecyclerView != null) {
                                    i = com.pelmenix.vision.R.id.rvGroup;
                                    PelmenixRecyclerView pelmenixRecyclerView2 = (PelmenixRecyclerView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.rvGroup);
                                    if (pelmenixRecyclerView2 != null) {
                                        i = com.pelmenix.vision.R.id.tvLoading;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvLoading);
                                        if (textView != null) {
                                            // Argument order must match the PresentationBinding
                                            // constructor. The root is cast to FrameLayout, so the
                                            // layout's root must stay one.
                                            return new PresentationBinding((FrameLayout) inflate, pelmenixWavyLoading, frameLayout, appCompatImageView, layoutProgressBinding, linearLayout, pelmenixRecyclerView, pelmenixRecyclerView2, textView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the first lookup that returned null. getResourceName throws if that id
        // has no name.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
