/*
 * Replacement for ViewBinding of the unserved library androidx.databinding:viewbinding: the type of
 * the app's view bindings, with only the member the app calls.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
