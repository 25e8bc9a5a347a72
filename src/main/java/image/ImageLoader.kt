package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Images through Glide: shown in a view, fetched ahead into Glide's disk cache, found there. */
object ImageLoader {
    /** Shows the image at [url] in [view], at [width] x [height] when both are given. */
    @JvmStatic
    fun load(view: ImageView, url: String, width: Int?, height: Int?) {
        val request = Glide.with(view).load(url)
        (if (width != null && height != null) request.override(width, height) else request).into(view)
    }

    /** True when Glide's disk cache holds the image at [url]. Blocks: not on the main thread. */
    @JvmStatic
    fun isCached(context: Context, url: String): Boolean = try {
        Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get()
        true
    } catch (e: Exception) {
        false
    }

    /** Fetches the image at [url] into Glide's disk cache; false when that fails. Blocks: not on the main thread. */
    @JvmStatic
    fun download(context: Context, url: String): Boolean = try {
        Glide.with(context).downloadOnly().load(url).submit().get()
        true
    } catch (e: Exception) {
        false
    }
}
