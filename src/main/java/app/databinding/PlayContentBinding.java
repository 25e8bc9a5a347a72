/*
 * Holds the views of the content player screen for the fragments that use it. The inflater builds
 * the view tree and passes the first group of views in through the constructor. The constructor
 * then finds the rest by id under the root, so those exist only once the tree is complete.
 * findViewById gives null for any id the layout lacks, and such fields stay null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import app.player.PlayContentBindingInflater;

import com.pelmenix.common.presentation.components.PelmenixRecyclerView;
import com.pelmenix.common.utils.loading.PelmenixWavyLoading;
import com.pelmenix.vision.R;

/**
 * View binding of res/layout/fragment_play_content.xml, the content player screen. The views come
 * from PlayContentBindingInflater.
 */
public final class PlayContentBinding implements ViewBinding {
    /**
     * The root that getRoot returns; every id lookup at the end of the constructor searches only
     * under it.
     */
    private final FrameLayout rootView;
    public final PelmenixWavyLoading avi;
    public final FrameLayout flContent;
    public final FrameLayout flWebView;
    /**
     * A nested binding, so the retry button is reached as includeSessionError.buttonRefresh rather
     * than as a field of this class.
     */
    public final ButtonRefreshBinding includeSessionError;
    public final AppCompatImageView ivLoadingGif;
    public final AppCompatImageView ivPelmenixLogo;
    public final LinearLayout llContentDownloadingInnerContainer;
    public final LinearLayout llContentDownloadingProgress;
    public final LinearLayout llLoading;
    public final LinearLayout llLoadingGif;
    public final LinearLayout llPreparing;
    public final LinearLayout llReady;
    public final LinearLayout llReadyInnerContainer;
    public final LinearLayout llSyncing;
    public final LinearLayout llUpperCorner;
    public final ProgressBar pbDownloading;
    public final PelmenixRecyclerView rvContent;
    public final TextView tvAggregatePercent;
    public final AppCompatTextView tvAppInfo;
    public final TextView tvDownloadingDeviceName;
    public final TextView tvLoading;
    public final TextView tvPercent;
    public final AppCompatTextView tvReadyDeviceId;
    public final AppCompatTextView tvReadyDeviceName;
    public final AppCompatTextView tvUpperCornerDownloadingIndex;
    public final AppCompatTextView tvUpperCornerPercent;

    /**
     * These fields are not constructor parameters. They are filled by lookups under the root after
     * the passed-in views are stored.
     */
    public final LayoutProgressBinding progressOverlay;
    public final LayoutProgressBinding includeNoConnection;
    public final FrameLayout mainGroup;
    public final LinearLayout contentLayout;
    public final LinearLayout headerLayout;
    public final LinearLayout bottomLayout;
    public final LinearLayout miniPlayerLayout;
    public final LinearLayout llStatusBadges;
    /**
     * Declared as a plain View, so callers must cast it to use anything beyond View's own methods.
     */
    public final View previewView;
    public final FrameLayout vipLayer;
    public final TextView errorText;

    public PlayContentBinding(FrameLayout rootView, PelmenixWavyLoading avi, FrameLayout flContent, FrameLayout flWebView,
            ButtonRefreshBinding includeSessionError, AppCompatImageView ivLoadingGif, AppCompatImageView ivPelmenixLogo,
            LinearLayout llContentDownloadingInnerContainer, LinearLayout llContentDownloadingProgress, LinearLayout llLoading,
            LinearLayout llLoadingGif, LinearLayout llPreparing, LinearLayout llReady, LinearLayout llReadyInnerContainer,
            LinearLayout llSyncing, LinearLayout llUpperCorner, ProgressBar pbDownloading, PelmenixRecyclerView rvContent,
            TextView tvAggregatePercent, AppCompatTextView tvAppInfo, TextView tvDownloadingDeviceName, TextView tvLoading,
            TextView tvPercent, AppCompatTextView tvReadyDeviceId, AppCompatTextView tvReadyDeviceName,
            AppCompatTextView tvUpperCornerDownloadingIndex, AppCompatTextView tvUpperCornerPercent) {
        this.rootView = rootView;
        this.avi = avi;
        this.flContent = flContent;
        this.flWebView = flWebView;
        this.includeSessionError = includeSessionError;
        this.ivLoadingGif = ivLoadingGif;
        this.ivPelmenixLogo = ivPelmenixLogo;
        this.llContentDownloadingInnerContainer = llContentDownloadingInnerContainer;
        this.llContentDownloadingProgress = llContentDownloadingProgress;
        this.llLoading = llLoading;
        this.llLoadingGif = llLoadingGif;
        this.llPreparing = llPreparing;
        this.llReady = llReady;
        this.llReadyInnerContainer = llReadyInnerContainer;
        this.llSyncing = llSyncing;
        this.llUpperCorner = llUpperCorner;
        this.pbDownloading = pbDownloading;
        this.rvContent = rvContent;
        this.tvAggregatePercent = tvAggregatePercent;
        this.tvAppInfo = tvAppInfo;
        this.tvDownloadingDeviceName = tvDownloadingDeviceName;
        this.tvLoading = tvLoading;
        this.tvPercent = tvPercent;
        this.tvReadyDeviceId = tvReadyDeviceId;
        this.tvReadyDeviceName = tvReadyDeviceName;
        this.tvUpperCornerDownloadingIndex = tvUpperCornerDownloadingIndex;
        this.tvUpperCornerPercent = tvUpperCornerPercent;

        // bind casts the found view to FrameLayout and then searches it. An absent id therefore
        // throws NullPointerException here, and a view of another class throws ClassCastException,
        // so construction fails.
        progressOverlay = LayoutProgressBinding.bind(rootView.findViewById(R.id.progressOverlay));
        // Same wrapping as above. imgContent is found only if this include contains that id;
        // otherwise the field is null.
        includeNoConnection = LayoutProgressBinding.bind(rootView.findViewById(R.id.includeNoConnection));
        // Java checks each result against the field's declared type at assignment, so a view of
        // another class under one of these ids throws ClassCastException.
        mainGroup = rootView.findViewById(R.id.mainGroup);
        contentLayout = rootView.findViewById(R.id.contentLayout);
        headerLayout = rootView.findViewById(R.id.headerLayout);
        bottomLayout = rootView.findViewById(R.id.bottomLayout);
        miniPlayerLayout = rootView.findViewById(R.id.miniPlayerLayout);
        llStatusBadges = rootView.findViewById(R.id.llStatusBadges);
        previewView = rootView.findViewById(R.id.previewView);
        vipLayer = rootView.findViewById(R.id.vipLayer);
        errorText = rootView.findViewById(R.id.errorText);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The parent and flag pass through unchanged. The cast is needed because the inflater's invoke
     * returns Object.
     */
    public static PlayContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (PlayContentBinding) PlayContentBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }
}
