package databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/button_refresh_row.xml: the presentation list's refresh row. */
public final class ButtonRefreshRowBinding implements ViewBinding {
    public final LinearLayout root;

    public ButtonRefreshRowBinding(LinearLayout root) {
        this.root = root;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ButtonRefreshRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ButtonRefreshRowBinding((LinearLayout) inflater.inflate(R.layout.button_refresh_row, parent, attachToParent));
    }
}
