package app.databinding;

import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/button_refresh.xml (a retry button), as included by the player screens and lists. */
public final class ButtonRefreshBinding implements ViewBinding {
    private final ViewGroup rootView;
    public final Button buttonRefresh;

    public ButtonRefreshBinding(ViewGroup rootView, int unused) {
        this.rootView = rootView;
        this.buttonRefresh = rootView.findViewById(R.id.buttonRefresh);
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }
}
