/*
 * Holds the refresh-button row. Its root view gets a RefreshClickListener built with the adapter
 * and 3, and the binding itself is not kept.
 */
package app.presentation;

import androidx.recyclerview.widget.RecyclerView;
import databinding.ButtonRefreshRowBinding;

public final class ReloadViewHolder extends RecyclerView.ViewHolder {
    public final PresentationAdapter adapter;

    public ReloadViewHolder(PresentationAdapter adapter, ButtonRefreshRowBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        binding.root.setOnClickListener(new RefreshClickListener(adapter, 3));
    }
}
