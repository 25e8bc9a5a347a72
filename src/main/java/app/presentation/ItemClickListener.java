package app.presentation;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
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
        RecyclerView.ViewHolder holder = this.viewHolder;
        // The position is read on every click rather than stored, so the listener stays tied to
        // the holder.
        int position = holder.getBindingAdapterPosition();
        PresentationAdapter presentationAdapter = this.adapter;
        DeviceGroupResponse response = presentationAdapter.getItem(position);
        // A null item leaves selectedPosition unchanged and notifies no one.
        if (response != null) {
            // This is set before the listener runs, so onBindItem focuses this row when it is
            // bound again.
            presentationAdapter.selectedPosition = holder.getBindingAdapterPosition();
            Function2 listener = presentationAdapter.itemClickListener;
            if (listener != null) {
                listener.invoke(response, holder.getBindingAdapterPosition());
            }
        }
    }
}
