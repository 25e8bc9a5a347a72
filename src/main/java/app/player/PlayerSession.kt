package app.player

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.offline.Download
import app.download.MediaItemTag
import databinding.PlayContentBinding
import app.dto.ContentDto
import app.dto.PayloadDto
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogSink as Logger

/**
 * Steps through the payload's items one by one, preparing each for playback,
 * tracking download progress, retries and skipped items, and reporting the
 * final state through the given callbacks.
 */
class PlayerSession(
    val context: Context,
    val lifecycleOwner: LifecycleCoroutineScope,
    val bindingProvider: () -> PlayContentBinding?,
    val connectivityProvider: () -> Boolean,
    val meteredProvider: () -> Boolean,
    val playerReadyProvider: () -> Boolean,
    val positionProvider: () -> Long,
    val hideAction: () -> Unit,
    val showErrorAction: () -> Unit,
    val showSuccessAction: () -> Unit,
    val completeAction: () -> Unit
) {
    companion object

    /**
     * A set, so an item failing again after being skipped is still counted once; its size is
     * compared with the item count to detect that every item was skipped.
     */
    val skippedIndices = LinkedHashSet<Int>()
    val retryCounts = LinkedHashMap<Int, Int>()
    var queue: PayloadDto = PayloadDto()
    var currentIndex = -1
    var currentSource: String? = null
    @Volatile var finished = false

    var itemJob: Job? = null
    var progressJob: Job? = null
    var downloadJob: Job? = null

    /**
     * Jobs are cancelled before the counters are cleared, so pending work is stopped before the
     * session starts over from index -1.
     */
    fun reset() {
        itemJob?.cancel()
        itemJob = null
        progressJob?.cancel()
        progressJob = null
        downloadJob?.cancel()
        downloadJob = null
        currentIndex = -1
        finished = false
        skippedIndices.clear()
        retryCounts.clear()
    }

    fun playNextItem() {
        val items = queue.deviceGroupDto.contents
        // An empty queue leaves currentIndex and finished unchanged, so no end state is ever
        // reported.
        if (items.isEmpty()) return
        if (connectivityProvider()) {
            val binding = bindingProvider()
            if (binding != null) {
                com.bumptech.glide.e_2.B(binding.cachingPanel)
                com.bumptech.glide.e_2.B(binding.cachingOverlay)
                com.bumptech.glide.e_2.o(binding.idlePanel, 500L)
                com.bumptech.glide.e_2.o(binding.idleOverlay, 500L)
                com.bumptech.glide.e_2.o(binding.idleHeader, 500L)
                com.bumptech.glide.e_2.o(binding.idleFooter, 500L)
            }
        }
        // The index advances before the bounds check, so a call after the last item lands on
        // items.size and takes the end branch.
        currentIndex++
        if (currentIndex >= items.size) {
            finished = true
            val allSkipped = skippedIndices.size == items.size
            items.size
            skippedIndices.size
            skippedIndices.toString()
            // End states are checked in order: all skipped completes, an unmetered connection
            // shows the error, a metered one shows success, and no connection only hides.
            if (allSkipped) {
                Logger.log(this, "TTT")
                bindingProvider()?.let { com.bumptech.glide.e_2.o(it.cachingPanel, 500L) }
                bindingProvider()?.let { com.bumptech.glide.e_2.o(it.cachingOverlay, 500L) }
                completeAction()
                return
            }
            if (connectivityProvider() && !meteredProvider()) {
                hideAction()
                bindingProvider()?.let { com.bumptech.glide.e_2.o(it.cachingPanel, 500L) }
                showErrorAction()
                return
            }
            if (connectivityProvider() && meteredProvider()) {
                showSuccessAction()
                return
            }
            hideAction()
            bindingProvider()?.let { com.bumptech.glide.e_2.o(it.cachingPanel, 500L) }
            return
        }
        val item = items[currentIndex]
        // The counter is 1-based: index 0 of 4 items shows "1/4".
        if (bindingProvider() != null) bindingProvider()!!.itemCounterText.setText("${currentIndex+1}/${items.size}")
        if (bindingProvider() != null) bindingProvider()!!.itemProgressBar.setProgress(0)
        if (bindingProvider() != null) bindingProvider()!!.itemPercentText.setText("0 %")
        updateProgress(0)
        when (item.type) {
            ContentDto.TypeEnum.IMAGE -> {
                val source = item.url
                itemJob?.cancel()
                itemJob =
                    lifecycleOwner.launch(Dispatchers.IO) {
                        val cached = ImageLoader.isCached(context.applicationContext, source)
                        // The availability check is only made when the image is not cached yet
                        val isImage = cached || android.support.v4.media.session.a_2.I()
                        Logger.debug(this, "PLAYER")
                        if (cached) withContext(Dispatchers.Main) { onImageCached() }
                        else if (!isImage) withContext(Dispatchers.Main) { onImageOffline(source) }
                        else if (!playerReadyProvider()) withContext(Dispatchers.Main) { onPlayerNotReady(source) }
                        else {
                            val downloaded = ImageLoader.download(context.applicationContext, source)
                            withContext(Dispatchers.Main) { onImageDownloaded(downloaded, source) }
                        }
                    }
            }
            ContentDto.TypeEnum.VIDEO, ContentDto.TypeEnum.AUDIO -> {
                val source = item.url
                val mime = MimeTypes.APPLICATION_MP4
                val mediaItem = MediaItem.Builder()
                    .setUri(Uri.parse(source))
                    .setMimeType(mime)
                    .setMediaMetadata(MediaMetadata.Builder()
                        .setTitle("setTitle")
                        .build())
                    .setTag(MediaItemTag(source, -1L))
                    .build()
                // Rebuilt so the tag's -1 is replaced by one carrying the current playback
                // position.
                val finalItem = mediaItem.buildUpon()
                    .setTag(MediaItemTag.withDuration(mediaItem.localConfiguration?.tag as MediaItemTag, positionProvider()))
                    .build()
                itemJob?.cancel()
                itemJob = lifecycleOwner.launch(Dispatchers.IO) { initializePlayer(finalItem, source) }
            }
            else -> {
                item.type.toString()
                // Unsupported types are passed over by recursion without being added to
                // skippedIndices.
                playNextItem()
            }
        }
    }

    fun onDownloadChanged(download: Download) {
        val req = download.request
        val state = download.state
        when (state) {
            Download.STATE_QUEUED, Download.STATE_STOPPED, Download.STATE_DOWNLOADING, Download.STATE_COMPLETED,
            Download.STATE_FAILED, Download.STATE_REMOVING, Download.STATE_RESTARTING -> {}
            else -> state.toString()
        }
        req.id.toString()
        when (state) {
            Download.STATE_DOWNLOADING -> {
                downloadJob?.cancel()
                downloadJob?.cancel()
                // Each DOWNLOADING update replaces both jobs, so at most one watcher and one
                // poller run.
                downloadJob = lifecycleOwner.launch { watchDownload() }
                progressJob?.cancel()
                progressJob = lifecycleOwner.launch(Dispatchers.IO) { pollDownloadProgress(download) }
            }
            Download.STATE_COMPLETED -> {
                downloadJob?.cancel()
                downloadJob = null
                if (bindingProvider() != null) bindingProvider()!!.itemProgressBar.setProgress(100)
                if (bindingProvider() != null) bindingProvider()!!.itemPercentText.setText("100 %")
                updateProgress(100)
                progressJob?.cancel()
                progressJob = null
                retryCounts.remove(currentIndex)
                // The short delay lets the 100 % state show; finished is rechecked because the
                // session may have ended or moved on meanwhile.
                lifecycleOwner.launch {
                    delay(500)
                    if (!finished) playNextItem()
                }
            }
            Download.STATE_FAILED -> {
                downloadJob?.cancel()
                downloadJob = null
                progressJob?.cancel()
                progressJob = null
                // Counts are kept per index and removed on success or skip, so a later item starts
                // again from 1.
                val retryCount = (retryCounts[currentIndex] ?: 0) + 1
                retryCounts[currentIndex] = retryCount
                req.id.toString()
                Logger.log(this, "TTT")
                // An item that fails three times is skipped
                if (retryCount >= 3) {
                    Logger.log(this, "TTT")
                    skippedIndices.add(currentIndex)
                    retryCounts.remove(currentIndex)
                    lifecycleOwner.launch { skipCurrentItem() }
                } else {
                    lifecycleOwner.launch { retryCurrentItem() }
                }
            }
            else -> {}
        }
    }

    fun updateProgress(inItemPct: Int) {
        val total = queue.deviceGroupDto.contents.size
        if (total <= 0) {
            if (bindingProvider() != null) bindingProvider()!!.totalProgressText.setText("")
            if (bindingProvider() != null) bindingProvider()!!.totalPercentText.setText("")
            return
        }
        // Before the first item currentIndex is -1, which is counted as 0.
        val idx = if (currentIndex >= 0) currentIndex else 0
        // Example: item index 2 of 5 at 50 % gives (2 + 0.5) / 5 = 0.5, so 50 %.
        val overallFrac = (idx.toFloat() + (inItemPct / 100f)) / total
        val overallPct = (overallFrac * 100).toInt().coerceAtMost(100)
        // Past the end the index can equal total; the label is clamped so it never reads "6 of 5".
        val text = if (idx + 1 <= total) idx + 1 else total
        val skipInfo = if (skippedIndices.isNotEmpty()) " · Skipped: " + skippedIndices.size else ""
        if (bindingProvider() != null) bindingProvider()!!.totalProgressText.setText("Total: $overallPct %  ·  Item $text of $total$skipInfo")
        if (bindingProvider() != null) bindingProvider()!!.totalPercentText.setText("Total: $overallPct %")
    }
}
