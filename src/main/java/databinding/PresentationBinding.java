package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import app.databinding.LayoutProgressBinding;
import app.player.PresentationBindingInflater;

import com.pelmenix.common.presentation.components.PelmenixRecyclerView;
import com.pelmenix.common.utils.loading.PelmenixWavyLoading;
import com.pelmenix.vision.R;

/**
 * View binding of res/layout/fragment_presentation.xml, made by PresentationBindingInflater. The
 * fields carry the names the presentation screen uses: the player frame (flPlayer), the slides
 * (rvContent), the groups (rvGroup), the loading overlay (layoutProgress), the error box (llLoading
 * with its text tvLoading), the logo shown until content shows (ivPelmenixLogo) and the slides'
 * screen (presentationScreen).
 */
public final class PresentationBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final PelmenixWavyLoading avi;
    public final FrameLayout playerContainer;
    public final AppCompatImageView placeholder;
    public final LayoutProgressBinding loadingLayout;
    public final LinearLayout errorLayout;
    public final PelmenixRecyclerView contentList;
    public final PelmenixRecyclerView groupList;
    public final TextView textError;
    public final LinearLayout contentLayout;

    public PresentationBinding(FrameLayout rootView, PelmenixWavyLoading avi, FrameLayout playerContainer,
            AppCompatImageView placeholder, LayoutProgressBinding loadingLayout, LinearLayout errorLayout,
            PelmenixRecyclerView contentList, PelmenixRecyclerView groupList, TextView textError) {
        this.rootView = rootView;
        this.avi = avi;
        this.playerContainer = playerContainer;
        this.placeholder = placeholder;
        this.loadingLayout = loadingLayout;
        this.errorLayout = errorLayout;
        this.contentList = contentList;
        this.groupList = groupList;
        this.textError = textError;
        this.contentLayout = rootView.findViewById(R.id.presentationScreen);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static PresentationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return (PresentationBinding) PresentationBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }
}
