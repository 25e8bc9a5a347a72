/*
 * Binds the permission layout the same way as the login binding: inflate inflates it, casts the
 * root to FrameLayout and fetches five children by id. The children, a nested LinearLayout among
 * them, are exposed as public final fields, and getRoot returns the root.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/fragment_permission.xml. */
public final class PermissionLayout implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView descriptionTextView;
    public final Button permissionButton;
    public final LinearLayout permissionLayout;
    public final TextView rationaleTextView;
    public final TextView titleTextView;

    private PermissionLayout(FrameLayout rootView, TextView descriptionTextView, Button permissionButton,
            LinearLayout permissionLayout, TextView rationaleTextView, TextView titleTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
        this.permissionButton = permissionButton;
        this.permissionLayout = permissionLayout;
        this.rationaleTextView = rationaleTextView;
        this.titleTextView = titleTextView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The cast requires the layout's root element to be a FrameLayout. findViewById searches the
     * whole inflated tree, so the LinearLayout container and the text views inside it are all
     * found from the root.
     */
    public static PermissionLayout inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_permission, parent, attachToParent);
        return new PermissionLayout((FrameLayout) root, root.findViewById(R.id.descriptionTextView),
                root.findViewById(R.id.permissionButton), root.findViewById(R.id.permissionLayout),
                root.findViewById(R.id.rationaleTextView), root.findViewById(R.id.titleTextView));
    }
}
