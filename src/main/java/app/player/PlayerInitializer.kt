package app.player

import network.NetworkStatus
import app.download.DownloadUtil
import androidx.media3.common.MediaItem
import logging.LogSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlayerInitializer(
    private val gate: DownloadGate,
    private val source: MediaItem,
    private val url: String?
) {
    suspend fun initialize(scope: CoroutineScope) {
        val context = gate.context.applicationContext
        val tracker = DownloadUtil.INSTANCE.getDownloadTracker(context)

        val downloaded = tracker.isDownloaded(source)
        val ctx = gate.context.applicationContext
        val cached = DownloadUtil.isCached(ctx, url)

        // online is forced true when the source is loaded or cached. In that case the loader
        // skips building anyway, so NetworkStatus.isConnected() only matters otherwise.
        val online = if (downloaded || cached) {
            true
        } else {
            NetworkStatus.isConnected()
        }

        LogSink.info(scope, "PLAYER")

        // The loader runs on the main thread because it updates views and replaces the player's
        // helper.
        withContext(Dispatchers.Main) {
            PlayerSourceLoader(downloaded, cached, gate, online, url, tracker, source).load(this)
        }
    }
}
