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
 * Singleton factory taking (LayoutInflater, ViewGroup, Boolean) and returning a
 * PlayContentBinding. Every view the binding needs is required, and the first one that cannot be
 * found aborts inflation.
 */
public final class PlayContentBindingInflater extends FunctionReferenceImpl implements Function3 {
    /**
     * Arity 3 matches invoke's three parameters. The owner, name and signature only describe the
     * reference; invoke does all the work.
     */
    public static final PlayContentBindingInflater INSTANCE = new PlayContentBindingInflater(3, PlayContentBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/pelmenix/common/databinding/FragmentPlayContentBinding;", 0);

    public PlayContentBindingInflater(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // obj2 may be null when the flag is false. obj3 must be a non-null Boolean, or unboxing
        // throws NullPointerException.
        LayoutInflater p0 = (LayoutInflater) obj;
        ViewGroup viewGroup = (ViewGroup) obj2;
        boolean booleanValue = ((Boolean) obj3).booleanValue();
        // Only the inflater is checked, and the failure message uses the parameter name "p0".
        Intrinsics.checkNotNullParameter(p0, "p0");
        // Inflation always passes attachToRoot false, so viewGroup supplies only layout params.
        // Attaching is decided separately by the flag below.
        View inflate = p0.inflate(com.pelmenix.vision.R.layout.fragment_play_content, viewGroup, false);
        // With the flag true, viewGroup must be non-null, because only the inflater is
        // null-checked. The view is added before any lookup runs, so it stays in the parent even
        // when a later lookup throws.
        if (booleanValue) {
            viewGroup.addView(inflate);
        }
        // Each lookup records its id first so a missing view can be reported by name.
        int i = com.pelmenix.vision.R.id.avi;
        // The lookup searches only below the inflated root. A view that exists but has another
        // type fails at the cast with ClassCastException, not with the missing-view message.
        PelmenixWavyLoading pelmenixWavyLoading = (PelmenixWavyLoading) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.avi);
        if (pelmenixWavyLoading != null) {
            i = com.pelmenix.vision.R.id.aviSyncing;
            PelmenixWavyLoading pelmenixWavyLoading2 = (PelmenixWavyLoading) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.aviSyncing);
            if (pelmenixWavyLoading2 != null) {
                i = com.pelmenix.vision.R.id.flContent;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.flContent);
                if (frameLayout != null) {
                    i = com.pelmenix.vision.R.id.flWebView;
                    FrameLayout frameLayout2 = (FrameLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.flWebView);
                    if (frameLayout2 != null) {
                        i = com.pelmenix.vision.R.id.includeNoConnection;
                        View findChildViewById = ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.includeNoConnection);
                        if (findChildViewById != null) {
                            LayoutProgressBinding.bind(findChildViewById);
                            i = com.pelmenix.vision.R.id.includeSessionError;
                            View findChildViewById2 = ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.includeSessionError);
                            if (findChildViewById2 != null) {
                                // The included layout is wrapped directly instead of through a
                                // bind call, so none of its children are checked here. Its root
                                // must be a LinearLayoutCompat, or this cast throws
                                // ClassCastException.
                                ButtonRefreshBinding buttonRefreshBinding = new ButtonRefreshBinding((LinearLayoutCompat) findChildViewById2, 2);
                                i = com.pelmenix.vision.R.id.ivLoadingGif;
                                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.ivLoadingGif);
                                if (appCompatImageView != null) {
                                    i = com.pelmenix.vision.R.id.ivPelmenixLogo;
                                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.ivPelmenixLogo);
                                    if (appCompatImageView2 != null) {
                                        i = com.pelmenix.vision.R.id.llContentDownloadingInnerContainer;
                                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llContentDownloadingInnerContainer);
                                        if (linearLayout != null) {
                                            i = com.pelmenix.vision.R.id.llContentDownloadingProgress;
                                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llContentDownloadingProgress);
                                            if (linearLayout2 != null) {
                                                i = com.pelmenix.vision.R.id.llLoading;
                                                LinearLayout linearLayout3 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llLoading);
                                                if (linearLayout3 != null) {
                                                    i = com.pelmenix.vision.R.id.llLoadingGif;
                                                    LinearLayout linearLayout4 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llLoadingGif);
                                                    if (linearLayout4 != null) {
                                                        i = com.pelmenix.vision.R.id.llPreparing;
                                                        LinearLayout linearLayout5 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llPreparing);
                                                        if (linearLayout5 != null) {
                                                            i = com.pelmenix.vision.R.id.llReady;
                                                            LinearLayout linearLayout6 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llReady);
                                                            if (linearLayout6 != null) {
                                                                i = com.pelmenix.vision.R.id.llReadyInnerContainer;
                                                                LinearLayout linearLayout7 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llReadyInnerContainer);
                                                                if (linearLayout7 != null) {
                                                                    i = com.pelmenix.vision.R.id.llStatusBadges;
                                                                    LinearLayout linearLayout8 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llStatusBadges);
                                                                    if (linearLayout8 != null) {
                                                                        i = com.pelmenix.vision.R.id.llSyncing;
                                                                        LinearLayout linearLayout9 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llSyncing);
                                                                        if (linearLayout9 != null) {
                                                                            i = com.pelmenix.vision.R.id.llUpperCorner;
                                                                            LinearLayout linearLayout10 = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.llUpperCorner);
                                                                            if (linearLayout10 != null) {
                                                                                i = com.pelmenix.vision.R.id.pbDownloading;
                                                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.pbDownloading);
                                                                                if (progressBar != null) {
                                                                                    i = com.pelmenix.vision.R.id.rvContent;
                                                                                    PelmenixRecyclerView pelmenixRecyclerView = (PelmenixRecyclerView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.rvContent);
                                                                                    if (pelmenixRecyclerView != null) {
                                                                                        i = com.pelmenix.vision.R.id.tvAggregatePercent;
                                                                                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvAggregatePercent);
                                                                                        if (textView != null) {
                                                                                            i = com.pelmenix.vision.R.id.tvAppInfo;
                                                                                            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvAppInfo);
                                                                                            if (appCompatTextView != null) {
                                                                                                i = com.pelmenix.vision.R.id.tvDownloadingDeviceName;
                                                                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvDownloadingDeviceName);
                                                                                                if (textView2 != null) {
                                                                                                    i = com.pelmenix.vision.R.id.tvLoading;
                                                                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvLoading);
                                                                                                    if (textView3 != null) {
                                                                                                        i = com.pelmenix.vision.R.id.tvPercent;
                                                                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvPercent);
                                                                                                        if (textView4 != null) {
                                                                                                            i = com.pelmenix.vision.R.id.tvReadyDeviceId;
                                                                                                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvReadyDeviceId);
                                                                                                            if (appCompatTextView2 != null) {
                                                                                                                i = com.pelmenix.vision.R.id.tvReadyDeviceName;
                                                                                                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvReadyDeviceName);
                                                                                                                if (appCompatTextView3 != null) {
                                                                                                                    i = com.pelmenix.vision.R.id.tvSyncing;
                                                                                                                    TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvSyncing);
                                                                                                                    if (textView5 != null) {
                                                                                                                        i = com.pelmenix.vision.R.id.tvUpperCornerDownloadingIndex;
                                                                                                                        AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvUpperCornerDownloadingIndex);
                                                                                                                        if (appCompatTextView4 != null) {
                                                                                                                            i = com.pelmenix.vision.R.id.tvUpperCornerPercent;
                                                                                                                            AppCompatTextView appCompatTextView5 = (AppCompatTextView) ViewBindings.findChildViewById(inflate, com.pelmenix.vision.R.id.tvUpperCornerPercent);
                                                                                                                            if (appCompatTextView5 != null) {
                                                                                                                                // Arguments are positional and must follow the
                                                                                                                                // PlayContentBinding constructor order exactly. Many
                                                                                                                                // are plain LinearLayout or TextView, so swapping
                                                                                                                                // two of the same type still compiles and silently
                                                                                                                                // binds the wrong view. The root is cast to
                                                                                                                                // FrameLayout, so the layout's root element must
                                                                                                                                // stay a FrameLayout.
                                                                                                                                return new PlayContentBinding((FrameLayout) inflate, pelmenixWavyLoading, frameLayout, frameLayout2, buttonRefreshBinding, appCompatImageView, appCompatImageView2, linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout9, linearLayout10, progressBar, pelmenixRecyclerView, textView, appCompatTextView, textView2, textView3, textView4, appCompatTextView2, appCompatTextView3, appCompatTextView4, appCompatTextView5);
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
        // Reaching here means a lookup returned null, and i still holds that view's id. With a
        // missing flContent, for example, the message ends in the resource name "…:id/flContent".
        // getResourceName throws Resources.NotFoundException if the id has no name in the loaded
        // resources.
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
