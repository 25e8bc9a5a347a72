/*
 * Feeds a paged list of PresentationGroupsResponse items to a RecyclerView through a
 * PagingController built with the main and default dispatchers. Count and lookup both read the
 * controller's snapshot when one is set and fall back to the fetcher's pages otherwise. The view
 * type of each position decides which holder is created: a presentation row with image and name,
 * or a refresh-button row for items that ask for refresh UI. Clicks store selectedPosition, and
 * binding uses it to give that row focus.
 */
package app.presentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.s1_2;
import androidx.recyclerview.widget.t0_2;
import androidx.room.o0_2;
import androidx.room.p0_2;
import prefs.AppPreferences;
import app.sessions.paging.DataObserver;
import app.sessions.paging.ItemCountSource;
import app.sessions.paging.ObserverAdapter;
import app.sessions.paging.PageAccess;
import app.sessions.paging.PageResult;
import app.sessions.paging.PagingController;
import app.sessions.paging.PagingFetcher;
import app.sessions.paging.SnapshotSource;
import callbacks.StateListener;
import collections.CollectionUtils;
import com.pelmenix.common.data.remote.response.ContentResponse;
import com.pelmenix.common.data.remote.response.PresentationGroupsResponse;
import com.pelmenix.vision.R;
import coroutines.Dispatchers;
import coroutines.MainDispatcher;
import databinding.ButtonRefreshRowBinding;
import databinding.ItemPresentationBinding;
import diff.PagingFactory;
import dispatchers.MainDispatchers;
import flow.StateFlow;
import images.ImageLoader;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import logging.Logger;
import scheduling.Dispatcher;
import state.ListenerList;

public final class PresentationAdapter extends t0_2 {
    public static final Companion Companion = new Companion();
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ITEM = 0;
    /**
     * ItemClickListener invokes this, when it is set, with the clicked item and its position.
     */
    public p0_2 itemClickListener;
    public o0_2 refreshClickListener;
    public final PagingController pager;
    /**
     * Nothing in this class clears it, so once startRefresh has run, further calls do nothing
     * unless outside code resets it.
     */
    public boolean refreshing;
    /**
     * Adapter position of the last clicked row. It defaults to 0, so row 0 gets focus when bound
     * before any click.
     */
    public int selectedPosition;

    public PresentationAdapter() {
        super();
        MainDispatcher mainDispatcher = MainDispatchers.dispatcher;
        Dispatcher workerDispatcher = Dispatchers.defaultDispatcher;
        this.pager = new PagingController(new PagingFactory(this, 8), mainDispatcher, workerDispatcher);
        // Mode 3 is the one startRefresh waits for before switching to mode 1.
        this.c = 3;
        this.a.g();
        DataObserver dataObserver = new DataObserver(this);
        this.a.registerObserver(dataObserver);
        ObserverAdapter observerAdapter = new ObserverAdapter(this);
        PagingController pagingController = this.pager;
        // The controller's state listener is added only while stateListenerRef is empty, so this
        // path adds it to the fetcher's list at most once.
        AtomicReference listenerRef = pagingController.stateListenerRef;
        if (listenerRef.get() == null) {
            StateListener listener = pagingController.stateListener;
            listenerRef.set(listener);
            PagingFetcher fetcher = pagingController.fetcher;
            ListenerList stateListeners = fetcher.stateListeners;
            ((CopyOnWriteArrayList) stateListeners.listeners).add(listener);
            // Hand the current state to the listener right away.
            PageResult current = (PageResult) ((StateFlow) stateListeners.state).getValue();
            // If no state has been published yet, the listener is given nothing now.
            if (current != null) {
                listener.onStateChanged(current);
            }
        }
        // The observer adapter is added whether or not the state listener was already registered.
        pagingController.observers.add(observerAdapter);
    }

    public static final void startRefresh(PresentationAdapter adapter) {
        // A second call finds refreshing true and does nothing, even if the mode is back at 3.
        if (adapter.c == 3 && !adapter.refreshing) {
            adapter.refreshing = true;
            adapter.c = 1;
            adapter.a.g();
        }
    }

    /**
     * Fills a presentation row from the item at holder.b(), not from the position argument. It
     * then requests focus when the row's resolved adapter position equals selectedPosition.
     */
    private final void onBindItem(PresentationViewHolder holder, int position) {
        ContentResponse contentResponse;
        String fullPath;
        ItemPresentationBinding binding = holder.binding;
        PresentationAdapter presentationAdapter = holder.adapter;
        PresentationGroupsResponse item = (PresentationGroupsResponse) presentationAdapter.getItem(holder.b());
        if (item != null) {
            binding.tvDescription.setText(item.getName());
            Collection payloads = item.getPayloads();
            // With no payloads the image view is cleared, so a recycled row drops its old image.
            if (payloads != null && !payloads.isEmpty()) {
                AppCompatImageView imageView = binding.imgContent;
                List<ContentResponse> payloadList = item.getPayloads();
                // An empty path is used when the payload list, its first element or that element's
                // full path is null. Only the first payload's image is shown.
                if (payloadList == null || (contentResponse = (ContentResponse) CollectionUtils.firstOrNull(payloadList)) == null || (fullPath = contentResponse.getFullPath()) == null) {
                    fullPath = "";
                }
                // All three load calls in this method pass the same 600 by 800 size.
                ImageLoader.load(imageView, fullPath, 600, 800);
            } else {
                ImageLoader.load(binding.imgContent, "", 600, 800);
            }
        } else {
            // A null item blanks both the text and the image, so a recycled row shows nothing
            // stale.
            binding.tvDescription.setText("");
            ImageLoader.load(binding.imgContent, "", 600, 800);
        }
        t0_2 boundAdapter = holder.s;
        // boundPosition stays -1 unless holder.s is set, the holder has a RecyclerView with an
        // adapter, holder.r.I gives something other than -1, and holder.s is that same adapter.
        int boundPosition = -1;
        if (boundAdapter != null) {
            RecyclerView recyclerView = holder.r;
            if (recyclerView != null) {
                t0_2 adapter = recyclerView.getAdapter();
                if (adapter != null) {
                    int adapterPosition = holder.r.I(holder);
                    if (adapterPosition != -1 && holder.s == adapter) {
                        boundPosition = adapterPosition;
                    }
                }
            }
        }
        // Example: after a click on row 5, selectedPosition is 5, so rebinding row 5 requests
        // focus while rows 4 and 6 do not.
        if (boundPosition == presentationAdapter.selectedPosition) {
            binding.root.requestFocus();
        }
    }

    private final void onBindReload(ReloadViewHolder viewHolder, int position) {
        PresentationGroupsResponse item = (PresentationGroupsResponse) viewHolder.adapter.getItem(viewHolder.b());
    }

    // Binds a view holder.
    @Override
    public final void e(s1_2 viewHolder, int position) {
        // Dispatch is by holder class, so a holder of any other type is left unbound.
        if (viewHolder instanceof PresentationViewHolder) {
            onBindItem((PresentationViewHolder) viewHolder, position);
        } else if (viewHolder instanceof ReloadViewHolder) {
            onBindReload((ReloadViewHolder) viewHolder, position);
        }
    }

    // Creates a view holder for the given view type.
    @Override
    public final s1_2 f(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presentation, parent, false);
            // missingId switches to the text view only after the image view is found, so the
            // exception names the first required view that is absent.
            int missingId = R.id.imgContent;
            AppCompatImageView imageView = (AppCompatImageView) AppPreferences.g(view, R.id.imgContent);
            if (imageView != null) {
                missingId = R.id.tvDescription;
                AppCompatTextView textView = (AppCompatTextView) AppPreferences.g(view, R.id.tvDescription);
                if (textView != null) {
                    return new PresentationViewHolder(this, new ItemPresentationBinding((LinearLayout) view, imageView, textView));
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.button_refresh, parent, false);
            if (view == null) {
                throw new NullPointerException("rootView");
            }
            return new ReloadViewHolder(this, new ButtonRefreshRowBinding((LinearLayout) view, 1));
        }
        // Any view type other than 0 or 1 is logged and ends in this checked Exception, which is
        // thrown through sneakyThrow because f declares none.
        Exception exception = new Exception("Used wrong view type");
        exception.getMessage();
        Logger.log(this, "TTT");
        throw PresentationAdapter.<RuntimeException>sneakyThrow(exception);
    }

    // Item count.
    @Override
    public final int a() {
        // getItem picks its source by the same snapshot-or-fetcher rule, so the count and the
        // lookups agree.
        PagingController controller = this.pager;
        SnapshotSource snapshot = (SnapshotSource) controller.snapshotRef.get();
        if (snapshot != null) {
            return ((ItemCountSource) snapshot).getSize();
        }
        return controller.fetcher.pages.getSize();
    }

    // Item ids are not stable.
    @Override
    public final long b(int position) {
        return -1L;
    }

    /**
     * Called from binding, from c() and from clicks, so each of these paths updates
     * lastAccessedIndex.
     */
    public final Object getItem(int position) {
        PagingController controller = this.pager;
        StateFlow inGetItem = controller.inGetItem;
        try {
            // Marks the controller as busy while the item is read.
            Object current;
            do {
                current = inGetItem.getValue();
            } while (!inGetItem.compareAndSet(current, Boolean.TRUE));
            controller.lastAccessedIndex = position;
            SnapshotSource snapshot = (SnapshotSource) controller.snapshotRef.get();
            return snapshot != null ? PageAccess.get(snapshot, position) : controller.fetcher.get(position);
        } finally {
            // The finally block puts FALSE back even if the lookup throws, so a failed read does
            // not leave the flag set.
            Object current;
            do {
                current = inGetItem.getValue();
            } while (!inGetItem.compareAndSet(current, Boolean.FALSE));
        }
    }

    // View type: the refresh button for items that ask for it, a presentation otherwise.
    @Override
    public final int c(int position) {
        PresentationGroupsResponse item = (PresentationGroupsResponse) getItem(position);
        // A null item gives TYPE_ITEM, so a missing entry is drawn as a blank presentation row.
        return (item != null && item.getRefreshUi()) ? TYPE_FOOTER : TYPE_ITEM;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original Throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
