package app.core

import android.content.Context
import app.download.DownloadTracker
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.offline.DownloadService
import com.pelmenix.common.data.local.cache.common.MyDownloadService
import logging.LogCategory
import logging.LogSink
import java.io.IOException

/**
 * Starts one download: prepares the media3 [helper] and, once it is ready, hands its request to
 * MyDownloadService. The request carries the item's URI as its data, which the download
 * notifications show.
 */
class JsonStringEscaper(
    private val tracker: DownloadTracker,
    private val context: Context,
    @JvmField val helper: DownloadHelper,
    private val mediaItem: MediaItem,
) : DownloadHelper.Callback {

    init {
        helper.prepare(this)
    }

    override fun onPrepared(helper: DownloadHelper) {
        val uri = mediaItem.localConfiguration!!.uri.toString()
        val request = helper.getDownloadRequest(Util.getUtf8Bytes(uri))
        DownloadService.sendAddDownload(context, MyDownloadService::class.java, request, false)
        release()
    }

    override fun onPrepareError(helper: DownloadHelper, e: IOException) {
        LogSink.error(LogCategory.WORKER, "DownloadTracker", "preparing the download failed", e)
        release()
    }

    fun release() {
        helper.release()
        if (tracker.pendingDownload === this) tracker.pendingDownload = null
    }
}
