package app.player

import android.content.Context
import app.download.DownloadTracker
import app.dispatch.CoroutineBlock
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import app.core.DownloadStarter
import logging.LogSink
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayerSourceLoader(
    private val downloaded: Boolean,
    private val cached: Boolean,
    private val gate: DownloadGate,
    private val online: Boolean,
    private val url: String?,
    private val tracker: DownloadTracker,
    private val source: MediaItem
) {
    suspend fun load(scope: CoroutineScope) {
        val completed = gate.completedIds
        val pending = gate.pendingIds
        val bindingProvider = gate.bindingProvider

        // When downloaded or cached is set, no source is built. The current id leaves pending and the
        // gate steps on after 500 ms.
        val alreadyStored = downloaded || cached

        if (!alreadyStored) {
            // Both non-building branches do the same thing: the current id moves from pending to
            // completed and the gate steps on.
            if (!online) {
                LogSink.log(scope)
                completed.add(gate.currentIndex)
                pending.remove(gate.currentIndex)
                gate.playNextItem()
            } else if (!gate.networkPolicy.get()) {
                LogSink.log(scope)
                completed.add(gate.currentIndex)
                pending.remove(gate.currentIndex)
                gate.playNextItem()
            } else {
                // bindingProvider is invoked again for each view. A null result skips only that view.
                bindingProvider.invoke()?.let { utils.ViewUtils.fadeOut(it.headerLayout, 500L) }
                bindingProvider.invoke()?.let { utils.ViewUtils.showOpaque(it.contentLayout) }
                bindingProvider.invoke()?.let { utils.ViewUtils.fadeOut(it.llReady, 500L) }
                bindingProvider.invoke()?.let { utils.ViewUtils.showOpaque(it.llUpperCorner) }
                // The previous job is cancelled first so that only one launched job remains.
                gate.downloadJob?.cancel()
                gate.downloadJob = gate.scope.launch { CoroutineBlock(gate.session, 9).invoke(this) }

                val context = gate.context.applicationContext
                val config = source.localConfiguration

                // Release the helper of the previous request before replacing it
                (tracker.pendingDownload as DownloadStarter?)?.let { previous ->
                    previous.helper.release()
                }

                // DASH, SmoothStreaming and HLS MIME types take the adaptive path. A null config
                // or MIME type takes the other path.
                val isAdaptive = config?.mimeType != null &&
                        when (config.mimeType) {
                            "application/dash+xml" -> true
                            "application/vnd.ms-sstr+xml" -> true
                            "application/x-mpegURL" -> true
                            else -> false
                        }

                val downloadHelper = if (isAdaptive) {
                    val trackerContext = tracker.context as Context
                    val renderersFactory = DefaultRenderersFactory(trackerContext).setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER)
                    val upstreamFactory = tracker.httpDataSourceFactory
                    DownloadHelper.forMediaItem(trackerContext, source, renderersFactory, upstreamFactory)
                } else {
                    // A null config reaches this point and throws NullPointerException.
                    // Other content types are rejected before a helper is built.
                    DownloadHelper.forMediaItem(context, source)
                }

                // The new helper takes the place of the one released above.
                tracker.pendingDownload = DownloadStarter(tracker, context, downloadHelper, source)
            }
        } else {
            pending.remove(gate.currentIndex)
            delay(500.milliseconds)
            gate.playNextItem()
        }
    }
}
