package app.player

import android.content.Context
import androidx.appcompat.widget.DownloadTracker as p3_2
import app.dispatch.CoroutineBlock
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.offline.DownloadHelper
import app.core.JsonStringEscaper
import logging.LogSink as Logger
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayerSourceLoader(
    private val initial: Boolean,
    private val retry: Boolean,
    private val loader: DownloadGate,
    private val useFallback: Boolean,
    private val mimeType: String?,
    private val factory: p3_2,
    private val source: MediaItem
) {
    suspend fun load(scope: CoroutineScope) {
        val completed = loader.completedIds
        val pending = loader.pendingIds
        val action = loader.actionProvider

        // When initial or retry is set, no source is built. The retry id leaves pending and the
        // gate resets after 500 ms.
        val shouldSkipPlaying = initial || retry

        if (!shouldSkipPlaying) {
            // Both non-building branches do the same thing: the retry id moves from pending to
            // completed and the gate resets.
            if (!useFallback) {
                Logger.log(scope)
                completed.add(loader.retryCount)
                pending.remove(loader.retryCount)
                loader.reset()
            } else if (!(loader.networkPolicy.get() as Boolean)) {
                Logger.log(scope)
                completed.add(loader.retryCount)
                pending.remove(loader.retryCount)
                loader.reset()
            } else {
                // action is invoked again for each view. A null result skips only that view.
                action.invoke()?.let { com.bumptech.glide.e_2.o(it.topBar, 500L) }
                action.invoke()?.let { com.bumptech.glide.e_2.D(it.bottomBar) }
                action.invoke()?.let { com.bumptech.glide.e_2.o(it.overlay, 500L) }
                action.invoke()?.let { com.bumptech.glide.e_2.D(it.progress) }
                // The previous job is cancelled first so that only one launched job remains.
                loader.job?.cancel()
                loader.job = loader.scope.launch { CoroutineBlock(loader.session, 9).invoke(this) }

                val context = loader.context.applicationContext
                val player = factory
                val config = source.localConfiguration

                // Release the helper of the previous request before replacing it
                (player.H as JsonStringEscaper?)?.let { previous ->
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
                    val context2 = player.C as Context
                    val dataSourceFactory = DefaultRenderersFactory(context2).setExtensionRendererMode(2)
                    val upstreamFactory = player.D
                    DownloadHelper.forMediaItem(context2, source, dataSourceFactory, upstreamFactory)
                } else {
                    // A null config reaches this point and throws NullPointerException.
                    // Other content types are rejected before a helper is built.
                    DownloadHelper.forMediaItem(context, source)
                }

                // The new helper takes the place of the one released above.
                player.H = JsonStringEscaper(factory, context, downloadHelper, source)
            }
        } else {
            pending.remove(loader.retryCount)
            delay(500.milliseconds)
            loader.reset()
        }
    }
}
