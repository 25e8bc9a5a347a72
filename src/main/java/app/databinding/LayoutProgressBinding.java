package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/**
 * View binding of a frame that may hold one image: res/layout/layout_progress.xml (the loading
 * overlay the player screens include; no image) and res/layout/item_slide.xml (one slide, its image
 * in imgContent). The code binds both through this one class.
 */
public final class LayoutProgressBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView imgContent;

    /** The form the screens' inflaters use for their include: the include's root, twice, and which screen (1, 2). */
    public LayoutProgressBinding(FrameLayout root, FrameLayout frame, int screen) {
        this.root = root;
        this.imgContent = frame.findViewById(R.id.imgContent);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    public static LayoutProgressBinding bind(View view) {
        return new LayoutProgressBinding((FrameLayout) view, (FrameLayout) view, 0);
    }
}
