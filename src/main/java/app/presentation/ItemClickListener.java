/*
 * Handles taps on a presentation row. It looks up the row's item through the adapter, records the
 * row as the adapter's selected position, and passes the item and position to the adapter's item
 * click callback when one is set.
 */
package app.presentation;

import android.view.View;
import com.pelmenix.common.data.remote.response.DeviceGroupResponse;
import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {
    public final PresentationAdapter adapter;
    public final PresentationViewHolder viewHolder;

    public ItemClickListener(PresentationAdapter adapter, PresentationViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, not at bind time. If getItem gives null, nothing is
        // selected or reported.
        int position = viewHolder.getBindingAdapterPosition();
        DeviceGroupResponse response = adapter.getItem(position);
        if (response != null) {
            // This is set before the listener runs, so onBindViewHolder focuses this row when it is
            // bound again.
            adapter.selectedPosition = viewHolder.getBindingAdapterPosition();
            Function2 listener = adapter.itemClickListener;
            if (listener != null) {
                listener.invoke(response, viewHolder.getBindingAdapterPosition());
            }
        }
    }
}
