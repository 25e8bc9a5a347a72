package app.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import image.ImageLoader
import com.pelmenix.common.data.remote.response.DeviceGroupResponse
import databinding.ButtonRefreshRowBinding
import databinding.ItemPresentationBinding

/**
 * The paged list of presentation groups (a paging adapter over [differ], which CoroutineBlock case
 * 11 fills). A row shows the group's name and its first item's image; a group row with refreshUi
 * shows the refresh button instead.
 */
class PresentationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Called with the clicked group and its position (ItemClickListener). */
    @JvmField
    var itemClickListener: ((DeviceGroupResponse, Int) -> Unit)? = null

    /** Called when the refresh button is clicked. */
    @JvmField
    var refreshClickListener: (() -> Unit)? = null

    /** The row that takes the focus when it is bound. */
    @JvmField
    var selectedPosition = 0

    /** Set back to 0 by CoroutineBlock case 11 when a submitted list ends. */
    var pendingPage = 0

    val differ = AsyncPagingDataDiffer(
        object : DiffUtil.ItemCallback<DeviceGroupResponse>() {
            override fun areItemsTheSame(oldItem: DeviceGroupResponse, newItem: DeviceGroupResponse) =
                oldItem.id == newItem.id && oldItem.refreshUi == newItem.refreshUi

            override fun areContentsTheSame(oldItem: DeviceGroupResponse, newItem: DeviceGroupResponse) =
                oldItem == newItem
        },
        AdapterListUpdateCallback(this),
    )

    fun getItem(position: Int): DeviceGroupResponse? = differ.getItem(position)

    fun refresh() = differ.refresh()

    override fun getItemCount() = differ.itemCount

    override fun getItemViewType(position: Int) = if (getItem(position)?.refreshUi == true) TYPE_REFRESH else TYPE_GROUP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_REFRESH) {
            ReloadViewHolder(this, ButtonRefreshRowBinding.inflate(inflater, parent, false))
        } else {
            PresentationViewHolder(this, ItemPresentationBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PresentationViewHolder) return
        // A recycled row shows nothing of its previous group: a group not loaded yet or without
        // payloads gets an empty text or image.
        val item = getItem(position)
        holder.binding.tvDescription.text = item?.name
        ImageLoader.load(holder.binding.imgContent, item?.payloads?.firstOrNull()?.fullPath.orEmpty(), 600, 800)
        if (position == selectedPosition) {
            // A row is bound before it is in the window: it asks for the focus once it is there.
            holder.binding.root.post { holder.binding.root.requestFocus() }
        }
    }

    private companion object {
        const val TYPE_GROUP = 0
        const val TYPE_REFRESH = 1
    }
}
