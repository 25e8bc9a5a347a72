/*
 * Binds the login layout: inflate inflates that layout, casts its root to LinearLayout and looks
 * up five child views by id, then hands all six to the private constructor. Callers read the
 * children through the public final fields and the root through getRoot.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/fragment_login.xml. */
public final class LoginLayout implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar animProgress;
    public final Button buttonError;
    public final TextView loginErrorMessage;
    public final ProgressBar progressB;
    public final TextView textClientName;

    private LoginLayout(LinearLayout rootView, ProgressBar animProgress, Button buttonError, TextView loginErrorMessage,
            ProgressBar progressB, TextView textClientName) {
        this.rootView = rootView;
        this.animProgress = animProgress;
        this.buttonError = buttonError;
        this.loginErrorMessage = loginErrorMessage;
        this.progressB = progressB;
        this.textClientName = textClientName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Any child id missing from the inflated layout is passed as null, while a root that is not a
     * LinearLayout throws ClassCastException. With attachToParent true, parent must be non-null.
     */
    public static LoginLayout inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, attachToParent);
        return new LoginLayout((LinearLayout) root, root.findViewById(R.id.animProgress), root.findViewById(R.id.buttonError),
                root.findViewById(R.id.loginErrorMessage), root.findViewById(R.id.progressB), root.findViewById(R.id.textClientName));
    }
}
