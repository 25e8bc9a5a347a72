/*
 * Replacement for ViewBindings of the unserved library androidx.databinding:viewbinding, with only
 * the member the app calls.
 */
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    private ViewBindings() {
    }

    /** The view with the given id below the root, looked for in each of the root's children in turn; null when none has it. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup root = (ViewGroup) rootView;
        for (int i = 0; i < root.getChildCount(); i++) {
            View found = root.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
