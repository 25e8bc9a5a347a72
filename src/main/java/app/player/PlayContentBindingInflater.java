/*
 * Inflates the play-content fragment layout and gathers its child views into a PlayContentBinding.
 * The singleton INSTANCE is a three-argument Kotlin function reference, so it can be passed
 * wherever an inflate function taking a LayoutInflater, a ViewGroup and a Boolean is expected.
 * Invoking it inflates the layout and optionally attaches the root to the parent. It then looks up
 * each required child by id in a fixed nested order. When every lookup succeeds the views go to
 * the binding's constructor; the first lookup that returns null stops the chain, and that view's
 * id is turned into a resource name for a NullPointerException.
 */
package app.player;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBindings;

import app.databinding.ButtonRefreshBinding;
import app.databinding.LayoutProgressBinding;
import app.databinding.PlayContentBinding;

import com.pelmenix.common.presentation.components.PelmenixRecyclerView;
import com.pelmenix.common.utils.loading.PelmenixWavyLoading;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no state of its own; all the work happens in invoke, and the constructor arguments only
 * describe the reference.
 */
public final class PlayContentBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Shared instance. Arity 3 matches the three arguments that invoke unpacks. The owner, name
     * and signature identify the referenced inflate method for Kotlin reflection and for equality
     * between references, while invoke supplies the actual behavior.
     */
    public static final PlayContentBindingInflater INSTANCE = new PlayContentBindingInflater(3, PlayContentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/pelmenix/common/databinding/FragmentPlayContentBinding;", 0);

    /**
     * Hands the reference description unchanged to FunctionReferenceImpl and adds no fields.
     */
    public PlayContentBindingInflater(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /**
     * Runs the inflate-and-bind steps for one call and returns the binding as Object, as Function3
     * requires. The arguments arrive untyped, so a first argument that is not a LayoutInflater, or
     * a second that is not a ViewGroup, fails with ClassCastException before anything is inflated.
     * The second argument may be null when the attach flag is false.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        LayoutInflater inflater = (LayoutInflater) obj;
        ViewGroup parent = (ViewGroup) obj2;
        // Unboxing throws NullPointerException if the flag argument is null, again before any
        // inflation.
        boolean attachToParent = ((Boolean) obj3).booleanValue();
        // A null inflater throws here, named by its Kotlin parameter name p0, before any layout
        // work starts.
        Intrinsics.checkNotNullParameter(inflater, "p0");
        // Inflation always passes attachToRoot false, so parent supplies only layout params.
        // Attaching is decided separately by the flag below.
        View root = inflater.inflate(com.pelmenix.vision.R.layout.fragment_play_content, parent, false);
        // With the flag true, parent must be non-null, because only the inflater is
        // null-checked. The view is added before any lookup runs, so it stays in the parent even
        // when a later lookup throws.
        if (attachToParent) {
            parent.addView(root);
        }
        // Each lookup records its id first so a missing view can be reported by name.
        int missingId = com.pelmenix.vision.R.id.avi;
        // The cast follows each lookup. A view that has the expected id but a different class
        // throws ClassCastException instead of being reported as missing, so only absent views
        // reach the named error at the end.
        PelmenixWavyLoading avi = (PelmenixWavyLoading) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.avi);
        if (avi != null) {
            missingId = com.pelmenix.vision.R.id.aviSyncing;
            // The second loading view is also required. Looking up avi before aviSyncing only
            // decides which id is named when both are absent.
            PelmenixWavyLoading aviSyncing = (PelmenixWavyLoading) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.aviSyncing);
            if (aviSyncing != null) {
                missingId = com.pelmenix.vision.R.id.flContent;
                FrameLayout flContent = (FrameLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.flContent);
                if (flContent != null) {
                    missingId = com.pelmenix.vision.R.id.flWebView;
                    // flContent and flWebView are both FrameLayouts, so the cast cannot tell them
                    // apart; only the id does, and each must be present under its own id.
                    FrameLayout flWebView = (FrameLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.flWebView);
                    if (flWebView != null) {
                        missingId = com.pelmenix.vision.R.id.includeNoConnection;
                        // Fetched as a plain View; whatever type it needs is left to the binding
                        // it is handed to next.
                        View includeNoConnection = ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.includeNoConnection);
                        if (includeNoConnection != null) {
                            LayoutProgressBinding.bind(includeNoConnection);
                            missingId = com.pelmenix.vision.R.id.includeSessionError;
                            View includeSessionError = ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.includeSessionError);
                            if (includeSessionError != null) {
                                // The session-error include must be a LinearLayoutCompat or this
                                // cast throws ClassCastException. The final constructor receives
                                // this sub-binding, not the raw view.
                                ButtonRefreshBinding buttonRefreshBinding = new ButtonRefreshBinding((LinearLayoutCompat) includeSessionError, 2);
                                missingId = com.pelmenix.vision.R.id.ivLoadingGif;
                                // Lookup order decides which id is reported when several views are
                                // absent, because the chain stops at the first null. If
                                // ivLoadingGif and tvPercent were both missing, missingId is set
                                // to ivLoadingGif, that null check fails, and tvPercent is never
                                // looked up.
                                AppCompatImageView ivLoadingGif = (AppCompatImageView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.ivLoadingGif);
                                if (ivLoadingGif != null) {
                                    missingId = com.pelmenix.vision.R.id.ivPelmenixLogo;
                                    AppCompatImageView ivPelmenixLogo = (AppCompatImageView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.ivPelmenixLogo);
                                    if (ivPelmenixLogo != null) {
                                        missingId = com.pelmenix.vision.R.id.llContentDownloadingInnerContainer;
                                        LinearLayout llContentDownloadingInnerContainer = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llContentDownloadingInnerContainer);
                                        if (llContentDownloadingInnerContainer != null) {
                                            missingId = com.pelmenix.vision.R.id.llContentDownloadingProgress;
                                            LinearLayout llContentDownloadingProgress = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llContentDownloadingProgress);
                                            if (llContentDownloadingProgress != null) {
                                                missingId = com.pelmenix.vision.R.id.llLoading;
                                                LinearLayout llLoading = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llLoading);
                                                if (llLoading != null) {
                                                    missingId = com.pelmenix.vision.R.id.llLoadingGif;
                                                    LinearLayout llLoadingGif = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llLoadingGif);
                                                    if (llLoadingGif != null) {
                                                        missingId = com.pelmenix.vision.R.id.llPreparing;
                                                        LinearLayout llPreparing = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llPreparing);
                                                        if (llPreparing != null) {
                                                            missingId = com.pelmenix.vision.R.id.llReady;
                                                            LinearLayout llReady = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llReady);
                                                            if (llReady != null) {
                                                                missingId = com.pelmenix.vision.R.id.llReadyInnerContainer;
                                                                LinearLayout llReadyInnerContainer = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llReadyInnerContainer);
                                                                if (llReadyInnerContainer != null) {
                                                                    // Each step only reassigns missingId and looks up
                                                                    // one id, and nothing is stored in fields. A failed
                                                                    // call therefore leaves no partial binding behind,
                                                                    // only the inflated root, which stays attached if
                                                                    // the flag added it.
                                                                    missingId = com.pelmenix.vision.R.id.llStatusBadges;
                                                                    LinearLayout llStatusBadges = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llStatusBadges);
                                                                    if (llStatusBadges != null) {
                                                                        missingId = com.pelmenix.vision.R.id.llSyncing;
                                                                        LinearLayout llSyncing = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llSyncing);
                                                                        if (llSyncing != null) {
                                                                            missingId = com.pelmenix.vision.R.id.llUpperCorner;
                                                                            LinearLayout llUpperCorner = (LinearLayout) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.llUpperCorner);
                                                                            if (llUpperCorner != null) {
                                                                                missingId = com.pelmenix.vision.R.id.pbDownloading;
                                                                                ProgressBar pbDownloading = (ProgressBar) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.pbDownloading);
                                                                                if (pbDownloading != null) {
                                                                                    missingId = com.pelmenix.vision.R.id.rvContent;
                                                                                    // rvContent must be a PelmenixRecyclerView; any
                                                                                    // other view class with this id fails the cast
                                                                                    // rather than the null check.
                                                                                    PelmenixRecyclerView rvContent = (PelmenixRecyclerView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.rvContent);
                                                                                    if (rvContent != null) {
                                                                                        missingId = com.pelmenix.vision.R.id.tvAggregatePercent;
                                                                                        TextView tvAggregatePercent = (TextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvAggregatePercent);
                                                                                        if (tvAggregatePercent != null) {
                                                                                            missingId = com.pelmenix.vision.R.id.tvAppInfo;
                                                                                            AppCompatTextView tvAppInfo = (AppCompatTextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvAppInfo);
                                                                                            if (tvAppInfo != null) {
                                                                                                missingId = com.pelmenix.vision.R.id.tvDownloadingDeviceName;
                                                                                                TextView tvDownloadingDeviceName = (TextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvDownloadingDeviceName);
                                                                                                if (tvDownloadingDeviceName != null) {
                                                                                                    missingId = com.pelmenix.vision.R.id.tvLoading;
                                                                                                    TextView tvLoading = (TextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvLoading);
                                                                                                    if (tvLoading != null) {
                                                                                                        missingId = com.pelmenix.vision.R.id.tvPercent;
                                                                                                        TextView tvPercent = (TextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvPercent);
                                                                                                        if (tvPercent != null) {
                                                                                                            missingId = com.pelmenix.vision.R.id.tvReadyDeviceId;
                                                                                                            // Casting to AppCompatTextView is stricter than
                                                                                                            // casting to TextView. A plain TextView with this id
                                                                                                            // would pass the TextView casts used elsewhere but
                                                                                                            // throws ClassCastException here.
                                                                                                            AppCompatTextView tvReadyDeviceId = (AppCompatTextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvReadyDeviceId);
                                                                                                            if (tvReadyDeviceId != null) {
                                                                                                                missingId = com.pelmenix.vision.R.id.tvReadyDeviceName;
                                                                                                                AppCompatTextView tvReadyDeviceName = (AppCompatTextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvReadyDeviceName);
                                                                                                                if (tvReadyDeviceName != null) {
                                                                                                                    missingId = com.pelmenix.vision.R.id.tvSyncing;
                                                                                                                    TextView tvSyncing = (TextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvSyncing);
                                                                                                                    if (tvSyncing != null) {
                                                                                                                        // The last two lookups close the chain. Adding a
                                                                                                                        // required view means a new missingId assignment,
                                                                                                                        // lookup and null check nested inside this one, plus
                                                                                                                        // a matching constructor argument at the return.
                                                                                                                        missingId = com.pelmenix.vision.R.id.tvUpperCornerDownloadingIndex;
                                                                                                                        AppCompatTextView tvUpperCornerDownloadingIndex = (AppCompatTextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvUpperCornerDownloadingIndex);
                                                                                                                        if (tvUpperCornerDownloadingIndex != null) {
                                                                                                                            missingId = com.pelmenix.vision.R.id.tvUpperCornerPercent;
                                                                                                                            AppCompatTextView tvUpperCornerPercent = (AppCompatTextView) ViewBindings.findChildViewById(root, com.pelmenix.vision.R.id.tvUpperCornerPercent);
                                                                                                                            if (tvUpperCornerPercent != null) {
                                                                                                                                // Reached only when every lookup succeeded. The root
                                                                                                                                // is cast to FrameLayout, so the layout's top view
                                                                                                                                // must be a FrameLayout or a subclass of it. The
                                                                                                                                // argument order must match PlayContentBinding's
                                                                                                                                // constructor: neighbouring views of the same type,
                                                                                                                                // such as the LinearLayouts, would be swapped
                                                                                                                                // silently if reordered.
                                                                                                                                return new PlayContentBinding((FrameLayout) root, avi, flContent, flWebView, buttonRefreshBinding, ivLoadingGif, ivPelmenixLogo, llContentDownloadingInnerContainer, llContentDownloadingProgress, llLoading, llLoadingGif, llPreparing, llReady, llReadyInnerContainer, llSyncing, llUpperCorner, pbDownloading, rvContent, tvAggregatePercent, tvAppInfo, tvDownloadingDeviceName, tvLoading, tvPercent, tvReadyDeviceId, tvReadyDeviceName, tvUpperCornerDownloadingIndex, tvUpperCornerPercent);
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reaching here means a lookup returned null, and missingId still holds that view's id. With a
        // missing flContent, for example, the message ends in the resource name "…:id/flContent".
        // getResourceName throws Resources.NotFoundException if the id has no name in the loaded
        // resources.
        String resourceName = root.getResources().getResourceName(missingId);
        // Throwing instead of returning means callers never receive a partly filled binding. The
        // message is the fixed prefix joined to the full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
