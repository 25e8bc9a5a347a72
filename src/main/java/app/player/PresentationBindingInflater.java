/*
 * Inflates the presentation fragment layout and collects its required child views into a
 * PresentationBinding. INSTANCE is a three-argument function reference, invoked with an inflater,
 * an optional parent and an attach flag. It inflates without attaching, adds the root to the
 * parent when asked, and then looks up nine child views in a fixed order. Success returns the
 * binding; the first missing view ends the chain with a NullPointerException that names its
 * resource.
 */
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

public final class PresentationBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared instance. Its arguments only describe the referenced inflate method for Kotlin
     * reflection and reference equality; invoke below does the work.
     */
    public static final PresentationBindingInflater INSTANCE = new PresentationBindingInflater(3, PresentationBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/pelmenix/common/databinding/FragmentPresentationBinding;", 0);

    public PresentationBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * The arguments are cast before use, so wrong types throw ClassCastException and a null flag
     * throws on unboxing. The parent may be null when the flag is false.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LayoutInflater inflater = (LayoutInflater) obj;
        ViewGroup parent = (ViewGroup) obj2;
        boolean attachToParent = ((Boolean) obj3).booleanValue();
        // Only the inflater is null-checked, and this happens before any inflation.
        Intrinsics.checkNotNullParameter(inflater, "p0");
        // attachToRoot is false here, and attaching is left to the flag. With the flag true,
        // parent must be non-null.
        View root = inflater.inflate(com.pelmenix.vision.R.layout.fragment_presentation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Each lookup records its id first so a missing view can be reported by name.
        int missingId = com.pelmenix.vision.R.id.avi;
        PelmenixWavyLoading avi = (PelmenixWavyLoading) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.avi);
        if (avi != null) {
            missingId = com.pelmenix.vision.R.id.flPlayer;
            FrameLayout flPlayer = (FrameLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.flPlayer);
            if (flPlayer != null) {
                missingId = com.pelmenix.vision.R.id.ivPelmenixLogo;
                AppCompatImageView ivPelmenixLogo = (AppCompatImageView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.ivPelmenixLogo);
                if (ivPelmenixLogo != null) {
                    missingId = com.pelmenix.vision.R.id.layoutProgress;
                    View layoutProgress = ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.layoutProgress);
                    if (layoutProgress != null) {
                        // The include must be a FrameLayout or the cast throws. The same view is
                        // passed twice, once as the sub-binding's root.
                        LayoutProgressBinding layoutProgressBinding = new LayoutProgressBinding((FrameLayout) layoutProgress, (FrameLayout) layoutProgress, 1);
                        missingId = com.pelmenix.vision.R.id.llLoading;
                        LinearLayout llLoading = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llLoading);
                        if (llLoading != null) {
                            missingId = com.pelmenix.vision.R.id.presentationScreen;
                            LinearLayout presentationScreen = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.presentationScreen);
                            if (presentationScreen != null) {
                                missingId = com.pelmenix.vision.R.id.rvContent;
                                PelmenixRecyclerView rvContent = (PelmenixRecyclerView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.rvContent);
                                if (rvContent != null) {
                                    missingId = com.pelmenix.vision.R.id.rvGroup;
                                    // rvContent and rvGroup share a class, so only their ids keep
                                    // them apart. Swapping these two arguments in the constructor
                                    // call below would go unnoticed by the compiler.
                                    PelmenixRecyclerView rvGroup = (PelmenixRecyclerView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.rvGroup);
                                    if (rvGroup != null) {
                                        missingId = com.pelmenix.vision.R.id.tvLoading;
                                        TextView tvLoading = (TextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvLoading);
                                        if (tvLoading != null) {
                                            // Reached only after all nine lookups return views;
                                            // the root must be a FrameLayout or this cast throws.
                                            return new PresentationBinding((FrameLayout) root, avi, flPlayer, ivPelmenixLogo, layoutProgressBinding, llLoading, rvContent, rvGroup, tvLoading);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null. getResourceName throws if that id
        // has no name.
        String resourceName = root.getResources().getResourceName(missingId);
        // Throws instead of returning a partial binding. The root stays attached to the parent if
        // the flag added it.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
