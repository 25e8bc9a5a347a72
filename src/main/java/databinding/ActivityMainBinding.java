package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/activity_main.xml. */
public final class ActivityMainBinding implements ViewBinding {
    public final FrameLayout contentView;
    public final FragmentContainerView navHostFragment;

    private ActivityMainBinding(FrameLayout contentView, FragmentContainerView navHostFragment) {
        this.contentView = contentView;
        this.navHostFragment = navHostFragment;
    }

    @Override
    public FrameLayout getRoot() {
        return contentView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, attachToParent);
        return new ActivityMainBinding((FrameLayout) root, root.findViewById(R.id.navHostFragment));
    }
}
