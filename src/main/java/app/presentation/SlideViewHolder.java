package app.presentation;

import androidx.recyclerview.widget.RecyclerView;
import app.databinding.LayoutProgressBinding;

/**
 * Progress row for SlideAdapter. PresentationAdapter's f never creates this type.
 */
public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public final SlideAdapter adapter;
    public final LayoutProgressBinding binding;

    public LoadingViewHolder(SlideAdapter adapter, LayoutProgressBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
