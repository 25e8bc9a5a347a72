/*
 * Holds one presentation row's binding and adapter. On creation it attaches an ItemClickListener
 * to the row's root view, so each tap goes back through the same adapter.
 */
package app.presentation;

import androidx.recyclerview.widget.RecyclerView;
import databinding.ItemPresentationBinding;

public final class PresentationViewHolder extends RecyclerView.ViewHolder {
    public final PresentationAdapter adapter;
    public final ItemPresentationBinding binding;

    public PresentationViewHolder(PresentationAdapter adapter, ItemPresentationBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
        binding.root.setOnClickListener(new ItemClickListener(adapter, this));
    }
}
