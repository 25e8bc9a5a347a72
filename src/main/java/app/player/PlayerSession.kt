/*
 * Prepares a payload's content items one at a time. playNextItem advances currentIndex and resets
 * the progress widgets. By content type it then either checks and fetches an image on the IO
 * dispatcher or builds a media item for initializePlayer. Results return through onDownloadChanged
 * and the onImage* handlers, which count tries per index in retryCounts, mark an index skipped
 * after three failed tries, and then call skipCurrentItem or retryCurrentItem. When the index
 * passes the end, finished is set and exactly one outcome is chosen from the skip count,
 * connectivity and metering. reset cancels the three jobs and returns the index to -1, so a new
 * queue starts from its first item.
 */
package app.player

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.offline.Download
import app.download.MediaItemTag
import app.databinding.PlayContentBinding
import app.dto.ContentDto
import app.dto.PayloadDto
import app.dto.DeviceGroupDto
import app.dispatch.CoroutineBlock
import model.ContentType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import image.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.LogSink

/**
 * Steps through the payload's items one by one, preparing each for playback,
 * tracking download progress, retries and skipped items, and reporting the
 * final state through the given callbacks.
 */
class PlayerSession(
    val context: Context,
    val scope: LifecycleCoroutineScope,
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
     * Holds indices passed over, either for an unsupported type or after three failed tries. As a
     * set it counts each index once, and its size is compared with the item count at the end to
     * decide whether every item was skipped.
     */
    val skippedIndices = LinkedHashSet<Int>()
    /**
     * Holds failed tries per index. An entry is removed on success or when the item is skipped, so
     * a missing entry means zero tries.
     */
    val retryCounts = LinkedHashMap<Int, Int>()
    /**
     * Only the ContentDto payloads of deviceGroupDto are stepped through (see the contents
     * extension below).
     */
    var queue: PayloadDto = PayloadDto()
    /**
     * The value -1 means nothing has started yet. playNextItem increments before reading, so the
     * first call lands on index 0.
     */
    var currentIndex = -1
    var currentSource: String? = null
    /**
     * Set once the index runs past the end. The delayed step after a completed download reads it
     * so that nothing is started after the end.
     */
    @Volatile var finished = false

    var itemJob: Job? = null
    var progressJob: Job? = null
    var downloadJob: Job? = null

    /**
     * Leaves queue, pendingIds, completedIds, pendingId and the views as they are.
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
        // With no items the call returns before currentIndex changes, so an empty queue never
        // reaches the end branch.
        if (items.isEmpty()) return
        if (connectivityProvider()) {
            val binding = bindingProvider()
            if (binding != null) {
                utils.ViewUtils.show(binding.contentLayout)
                utils.ViewUtils.show(binding.llUpperCorner)
                utils.ViewUtils.fadeOut(binding.llReady, 500L)
                utils.ViewUtils.fadeOut(binding.llReadyInnerContainer, 500L)
                utils.ViewUtils.fadeOut(binding.headerLayout, 500L)
                utils.ViewUtils.fadeOut(binding.bottomLayout, 500L)
            }
        }
        // The index advances even without connectivity or a binding. Only the view changes above
        // depend on them.
        currentIndex++
        if (currentIndex >= items.size) {
            finished = true
            val allSkipped = skippedIndices.size == items.size
            items.size
            skippedIndices.size
            skippedIndices.toString()
            // For example, 3 items with all 3 indices skipped calls completeAction, and no error
            // or success path is taken.
            if (allSkipped) {
                LogSink.log(this, "TTT")
                bindingProvider()?.let { utils.ViewUtils.fadeOut(it.contentLayout, 500L) }
                bindingProvider()?.let { utils.ViewUtils.fadeOut(it.llUpperCorner, 500L) }
                completeAction()
                return
            }
            // Connected and unmetered ends with an error; connected and metered ends with success.
            // Only when not connected does the session fall through to just hiding.
            if (connectivityProvider() && !meteredProvider()) {
                hideAction()
                bindingProvider()?.let { utils.ViewUtils.fadeOut(it.contentLayout, 500L) }
                showErrorAction()
                return
            }
            if (connectivityProvider() && meteredProvider()) {
                showSuccessAction()
                return
            }
            hideAction()
            bindingProvider()?.let { utils.ViewUtils.fadeOut(it.contentLayout, 500L) }
            return
        }
        val item = items[currentIndex]
        // pendingIds keeps this index; nothing here removes it.
        pendingId = currentIndex
        pendingIds.add(pendingId)
        // For index 0 of 4 items the label reads "1/4".
        if (bindingProvider() != null) bindingProvider()!!.tvUpperCornerDownloadingIndex.setText("${currentIndex+1}/${items.size}")
        if (bindingProvider() != null) bindingProvider()!!.pbDownloading.setProgress(0)
        if (bindingProvider() != null) bindingProvider()!!.tvPercent.setText("0 %")
        updateProgress(0)
        when (item.type) {
            ContentType.IMAGE -> {
                val source = item.url
                itemJob?.cancel()
                itemJob =
                    scope.launch(Dispatchers.IO) {
                        // The cache check and the download run on IO, and each outcome handler is
                        // switched back to Main.
                        val cached = ImageLoader.isCached(context.applicationContext, source)
                        // The availability check is only made when the image is not cached yet
                        val reachable = cached || network.NetworkStatus.isConnected()
                        LogSink.debug(this, "PLAYER")
                        // Checks run in order: cache, then reachability, then playerReadyProvider.
                        // Only when all of them allow it is the image downloaded.
                        if (cached) withContext(Dispatchers.Main) { onImageCached() }
                        else if (!reachable) withContext(Dispatchers.Main) { onImageOffline(source) }
                        else if (!playerReadyProvider()) withContext(Dispatchers.Main) { onPlayerNotReady(source) }
                        else {
                            val downloaded = ImageLoader.download(context.applicationContext, source)
                            withContext(Dispatchers.Main) { onImageDownloaded(downloaded, source) }
                        }
                    }
            }
            ContentType.VIDEO, ContentType.AUDIO, ContentType.LOCAL_VIDEO -> {
                val source = item.url
                // The MP4 MIME type is used for all three media types.
                val mime = MimeTypes.APPLICATION_MP4
                val mediaItem = MediaItem.Builder()
                    .setUri(Uri.parse(source))
                    .setMimeType(mime)
                    .setMediaMetadata(MediaMetadata.Builder()
                        .setTitle("setTitle")
                        .build())
                    .setTag(MediaItemTag(source, -1L))
                    .build()
                // localConfiguration exists because a URI was set, so the tag built above is read
                // back and copied with positionProvider() in place of -1L.
                val finalItem = mediaItem.buildUpon()
                    .setTag(MediaItemTag.copy(mediaItem.localConfiguration?.tag as MediaItemTag, positionProvider()))
                    .build()
                itemJob?.cancel()
                itemJob = scope.launch(Dispatchers.IO) { initializePlayer(finalItem, source) }
            }
            else -> {
                item.type.toString()
                // Unsupported types are counted as skipped and passed over by recursion.
                skippedIndices.add(currentIndex)
                // Each run of unsupported items adds one recursive call per item. A run at the end
                // of the list finishes in the end branch.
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
        // Only DOWNLOADING, COMPLETED and FAILED change state; every other state is ignored.
        when (state) {
            Download.STATE_DOWNLOADING -> {
                downloadJob?.cancel()
                downloadJob?.cancel()
                // Each DOWNLOADING update restarts both the watch job and the progress poll, so
                // the watch's timeout counts from the latest update.
                downloadJob = scope.launch { watchDownload() }
                progressJob?.cancel()
                progressJob = scope.launch(Dispatchers.IO) { pollDownloadProgress(download) }
            }
            Download.STATE_COMPLETED -> {
                downloadJob?.cancel()
                downloadJob = null
                if (bindingProvider() != null) bindingProvider()!!.pbDownloading.setProgress(100)
                if (bindingProvider() != null) bindingProvider()!!.tvPercent.setText("100 %")
                updateProgress(100)
                progressJob?.cancel()
                progressJob = null
                retryCounts.remove(currentIndex)
                // This step is stored in downloadJob, so a later update or reset can cancel it
                // before the next item starts.
                downloadJob = scope.launch {
                    delay(500)
                    if (!finished) playNextItem()
                }
            }
            Download.STATE_FAILED -> {
                downloadJob?.cancel()
                downloadJob = null
                progressJob?.cancel()
                progressJob = null
                // Example: the first failure gives 1 and a retry, the second gives 2 and a retry,
                // and the third gives 3, which skips the item.
                val retryCount = (retryCounts[currentIndex] ?: 0) + 1
                retryCounts[currentIndex] = retryCount
                req.id.toString()
                LogSink.log(this, "TTT")
                // An item that fails three times is skipped
                if (retryCount >= 3) {
                    LogSink.log(this, "TTT")
                    skippedIndices.add(currentIndex)
                    retryCounts.remove(currentIndex)
                    scope.launch { skipCurrentItem() }
                } else {
                    scope.launch { retryCurrentItem() }
                }
            }
            else -> {}
        }
    }

    fun updateProgress(inItemPct: Int) {
        val total = queue.deviceGroupDto.contents.size
        // With no items both labels are cleared, which also avoids dividing by zero.
        if (total <= 0) {
            if (bindingProvider() != null) bindingProvider()!!.tvAggregatePercent.setText("")
            if (bindingProvider() != null) bindingProvider()!!.tvUpperCornerPercent.setText("")
            return
        }
        // Before the first item, index -1 is treated as 0.
        val idx = if (currentIndex >= 0) currentIndex else 0
        // Example: 4 items, index 1 and 50 % in the item give (1 + 0.5) / 4 = 0.375, shown as
        // "Total: 37 %" and "Item 2 of 4".
        val overallFrac = (idx.toFloat() + (inItemPct / 100f)) / total
        // The cap keeps the total at 100 % or below.
        val overallPct = (overallFrac * 100).toInt().coerceAtMost(100)
        val text = if (idx + 1 <= total) idx + 1 else total
        val skipInfo = if (skippedIndices.isNotEmpty()) " · Skipped: " + skippedIndices.size else ""
        if (bindingProvider() != null) bindingProvider()!!.tvAggregatePercent.setText("Total: $overallPct %  ·  Item $text of $total$skipInfo")
        if (bindingProvider() != null) bindingProvider()!!.tvUpperCornerPercent.setText("Total: $overallPct %")
    }

    /** The gate this session steps for; DownloadGate sets it. */
    lateinit var gate: DownloadGate

    /** Item indices still to be made ready. */
    @JvmField val pendingIds = LinkedHashSet<Int>()

    /** Item indices passed over without a download: no network, or no room. */
    @JvmField val completedIds = LinkedHashSet<Int>()

    /** The index of the item being made ready. */
    @JvmField var pendingId = -1

    /** The image is in the cache already: the next item. */
    fun onImageCached() {
        // Runs RemoveTaskCoroutine on the session scope with this session, null and 1; the cast
        // lets it serve as the coroutine block.
        scope.launch(block = RemoveTaskCoroutine(this, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /** No network to fetch the image: it is passed over. */
    fun onImageOffline(source: String) {
        scope.launch(block = TrackTaskCoroutine(this, source, null, 0) as suspend CoroutineScope.() -> Unit)
    }

    /** No room to store the image: it is passed over. */
    fun onPlayerNotReady(source: String) {
        // Same launch as onImageOffline, with 1 instead of 0 as the last argument.
        scope.launch(block = TrackTaskCoroutine(this, source, null, 1) as suspend CoroutineScope.() -> Unit)
    }

    /** The image fetch ended: 100 % and the next item, or a failed try as for a download. */
    fun onImageDownloaded(downloaded: Boolean, source: String) {
        // A successful fetch mirrors STATE_COMPLETED: full progress and a cleared retry count. It
        // goes on through skipCurrentItem without adding to skippedIndices.
        if (downloaded) {
            bindingProvider()?.pbDownloading?.setProgress(100)
            bindingProvider()?.tvPercent?.setText("100 %")
            updateProgress(100)
            retryCounts.remove(currentIndex)
            scope.launch { skipCurrentItem() }
            return
        }
        // Uses the same three-try rule as a failed download, keyed by currentIndex.
        val retryCount = (retryCounts[currentIndex] ?: 0) + 1
        retryCounts[currentIndex] = retryCount
        LogSink.log(this, source)
        if (retryCount >= 3) {
            skippedIndices.add(currentIndex)
            retryCounts.remove(currentIndex)
            scope.launch { skipCurrentItem() }
        } else {
            scope.launch { retryCurrentItem() }
        }
    }

    /** Starts the item's download into the cache; [source] is its URL. */
    suspend fun initializePlayer(item: MediaItem, source: String) {
        // The URL is recorded before the initializer runs.
        currentSource = source
        // coroutineScope returns only after the work the initializer launches in this scope has
        // ended, so cancelling itemJob cancels it too.
        coroutineScope { PlayerInitializer(gate, item, source).initialize(this) }
    }

    /** Waits 30 s for the next change of the download; without one, it counts as a failed try (case 9). */
    suspend fun watchDownload() {
        // Runs inside downloadJob, so a fresh DOWNLOADING, COMPLETED or FAILED update cancels the
        // pending timeout.
        coroutineScope { CoroutineBlock(this@PlayerSession, 9).invoke(this) }
    }

    /** Shows the download's percentage until it is no longer in progress (case 10). */
    suspend fun pollDownloadProgress(download: Download) {
        // Runs inside progressJob and stops when that job is cancelled on completion, failure or
        // reset.
        coroutineScope { CoroutineBlock(this@PlayerSession, download, 10).invoke(this) }
    }

    /** The next item, after 500 ms. */
    suspend fun skipCurrentItem() = DelayedPlayerReset(gate).nextItemAfterDelay()

    /** The same item again, after 5 s. */
    suspend fun retryCurrentItem() = DelayedPlayerReset(gate).retryItemAfterDelay()
}

/**
 * Payloads of other kinds are left out, so they count neither in the item totals nor in the index
 * range.
 */
private val DeviceGroupDto.contents: List<ContentDto> get() = payloads.filterIsInstance<ContentDto>()

private val ContentDto.type get() = contentType

private val ContentDto.url get() = fullPath
