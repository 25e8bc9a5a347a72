/*
 * Ties one slide row to its adapter and to the inflated progress layout whose views the row shows.
 */
package app.presentation;

import androidx.recyclerview.widget.RecyclerView;
import app.databinding.LayoutProgressBinding;

/**
 * One slide of SlideAdapter: its image is binding.imgContent.
 */
public final class SlideViewHolder extends RecyclerView.ViewHolder {
    public final SlideAdapter adapter;
    public final LayoutProgressBinding binding;

    public SlideViewHolder(SlideAdapter adapter, LayoutProgressBinding binding) {
        // The binding's root is the row view that RecyclerView lays out and recycles.
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }
}
