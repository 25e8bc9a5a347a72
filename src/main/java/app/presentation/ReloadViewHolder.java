package app.presentation;

import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.a_2;
import databinding.ButtonRefreshBinding;

public final class ReloadViewHolder extends RecyclerView.ViewHolder {
    public final PresentationAdapter adapter;

    /**
     * PresentationAdapter creates this holder for view type 1, the row whose item asks for a
     * refresh.
     */
    public ReloadViewHolder(PresentationAdapter adapter, ButtonRefreshBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        binding.root.setOnClickListener(new a_2(adapter, 3));
    }
}
