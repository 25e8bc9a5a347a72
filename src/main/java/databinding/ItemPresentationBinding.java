package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelmenix.vision.R;

/** View binding of res/layout/item_presentation.xml: one presentation group of the list. */
public final class ItemPresentationBinding implements ViewBinding {
    public final LinearLayout root;
    public final AppCompatImageView imgContent;
    public final AppCompatTextView tvDescription;

    public ItemPresentationBinding(LinearLayout root, AppCompatImageView imgContent, AppCompatTextView tvDescription) {
        this.root = root;
        this.imgContent = imgContent;
        this.tvDescription = tvDescription;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ItemPresentationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_presentation, parent, attachToParent);
        return new ItemPresentationBinding((LinearLayout) root, root.findViewById(R.id.imgContent), root.findViewById(R.id.tvDescription));
    }
}
