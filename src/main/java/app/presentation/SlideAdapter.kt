/*
 * Displays content items as full-screen slides in a RecyclerView and loads each image from the
 * item's full path. An AsyncListDiffer holds the list, computes the diff off the main thread and
 * reports the changes to this adapter. The rotation value is read only at bind time to pick the
 * image size. Changing it therefore affects only slides bound afterwards. A companion helper
 * scrolls a list to a position with a snap scroller.
 */
package app.presentation

import app.dto.ContentDto
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import app.databinding.LayoutProgressBinding
import utils.ScreenUtils
import com.pelmenix.common.presentation.components.PelmenixRecyclerView
import com.pelmenix.vision.R
import model.DeviceRotationType
import model.DeviceRotationType.NINETY
import model.DeviceRotationType.ONE_EIGHTY
import model.DeviceRotationType.TWO_SEVENTY
import model.DeviceRotationType.ZERO
import image.ImageLoader

class SlideAdapter : RecyclerView.Adapter<SlideViewHolder>() {

    /**
     * Items are the same slide when their ids match. Their contents count as unchanged only when
     * ContentDto's equals holds, so any other difference triggers a rebind of that slide.
     */
    private val differCallback = object : DiffUtil.ItemCallback<ContentDto>() {
        override fun areContentsTheSame(oldItem: ContentDto, newItem: ContentDto): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: ContentDto, newItem: ContentDto): Boolean {
            return oldItem.id == newItem.id
        }
    }

    /**
     * AdapterListUpdateCallback forwards the computed inserts, removals, moves and changes to this
     * adapter's notify methods.
     */
    val differ: AsyncListDiffer<ContentDto> = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(differCallback)
            .build()
    )

    var rotation: DeviceRotationType = ZERO

    companion object {
        fun smoothScrollToPosition(
            view: PelmenixRecyclerView,
            position: Int,
            context: Context
        ) {
            // The cast throws if the view uses any layout manager other than LinearLayoutManager.
            val layoutManager =
                view.layoutManager as LinearLayoutManager
            val smoothScroller: RecyclerView.SmoothScroller = SnapSmoothScroller(context, 1)
            smoothScroller.targetPosition = position
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    init {
        differ.addListListener { previousList, currentList ->
        }
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onBindViewHolder(holder: SlideViewHolder, position: Int) {
        // On a 1080x2400 screen, ZERO and ONE_EIGHTY size the image 1080 wide and 2400 high.
        // NINETY and TWO_SEVENTY swap these to 2400 wide and 1080 high.
        val (screenWidth, screenHeight) = ScreenUtils.screenSize(holder.itemView.context)
        holder.binding.imgContent.scaleType = ImageView.ScaleType.CENTER_INSIDE

        when (holder.adapter.rotation) {
            ZERO -> {
                holder.binding.imgContent.layoutParams?.height = screenHeight
                holder.binding.imgContent.layoutParams?.width = screenWidth
            }

            NINETY -> {
                holder.binding.imgContent.layoutParams?.height = screenWidth
                holder.binding.imgContent.layoutParams?.width = screenHeight
            }

            ONE_EIGHTY -> {
                holder.binding.imgContent.layoutParams?.height = screenHeight
                holder.binding.imgContent.layoutParams?.width = screenWidth
            }

            TWO_SEVENTY -> {
                holder.binding.imgContent.layoutParams?.height = screenWidth
                holder.binding.imgContent.layoutParams?.width = screenHeight
            }
        }
        // The item is taken from the differ's current list at bindingAdapterPosition, through the
        // adapter the holder was created with.
        ImageLoader.load(
            holder.binding.imgContent,
            holder.adapter.differ.currentList[holder.bindingAdapterPosition].fullPath,
            null,
            null
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): SlideViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_slide, parent, false)
        val binding = LayoutProgressBinding.bind(view)

        return SlideViewHolder(this, binding)
    }

    /**
     * The callback runs once the new list is committed and the adapter notified, and a null list
     * removes all slides.
     */
    fun submitList(list: List<ContentDto>?, committedCallback: Runnable?) {
        differ.submitList(list, committedCallback)
    }

}
