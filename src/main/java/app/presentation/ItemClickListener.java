package app.presentation;

import android.view.View;
import androidx.recyclerview.widget.s1_2;
import androidx.room.p0_2;
import com.pelmenix.common.data.remote.response.PresentationGroupsResponse;

public final class ItemClickListener implements View.OnClickListener {
    public final PresentationAdapter adapter;
    public final PresentationViewHolder viewHolder;

    public ItemClickListener(PresentationAdapter adapter, PresentationViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void onClick(View view) {
        s1_2 holder = this.viewHolder;
        // The position is read on every click rather than stored, so the listener stays tied to
        // the holder.
        int position = holder.b();
        PresentationAdapter presentationAdapter = this.adapter;
        PresentationGroupsResponse response = (PresentationGroupsResponse) presentationAdapter.getItem(position);
        // A null item leaves selectedPosition unchanged and notifies no one.
        if (response != null) {
            // This is set before the listener runs, so onBindItem focuses this row when it is
            // bound again.
            presentationAdapter.selectedPosition = holder.b();
            p0_2 listener = presentationAdapter.itemClickListener;
            if (listener != null) {
                listener.t(response, holder.b());
            }
        }
    }
}
