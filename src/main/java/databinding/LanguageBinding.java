package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/fragment_language.xml. */
public final class LanguageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button ar;
    public final Button en;
    public final Button tr;
    public final TextView tvLang;

    private LanguageBinding(LinearLayout rootView, Button ar, Button en, Button tr, TextView tvLang) {
        this.rootView = rootView;
        this.ar = ar;
        this.en = en;
        this.tr = tr;
        this.tvLang = tvLang;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LanguageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_language, parent, attachToParent);
        return new LanguageBinding((LinearLayout) root, root.findViewById(R.id.ar), root.findViewById(R.id.en),
                root.findViewById(R.id.tr), root.findViewById(R.id.tvLang));
    }
}
