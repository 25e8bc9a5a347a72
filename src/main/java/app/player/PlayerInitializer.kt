package app.player

import network.NetworkStatus
import app.download.DownloadUtil
import androidx.media3.common.MediaItem
import logging.LogSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PlayerInitializer(
    private val loader: DownloadGate,
    private val source: MediaItem,
    private val mimeType: String?
) {
    suspend fun initialize(scope: CoroutineScope) {
        val context = loader.context.applicationContext
        val player = DownloadUtil.INSTANCE.getDownloadTracker(context)

        val wasLoaded = player.isDownloaded(source)
        val ctx = loader.context.applicationContext
        val isCached = DownloadUtil.isCached(ctx, mimeType)

        // useFallback is forced true when the source is loaded or cached. In that case the loader
        // skips building anyway, so NetworkStatus.isConnected() only matters otherwise.
        val useFallback = if (wasLoaded || isCached) {
            true
        } else {
            NetworkStatus.isConnected()
        }

        LogSink.info(scope, "PLAYER")

        // The loader runs on the main thread because it updates views and replaces the player's
        // helper.
        withContext(Dispatchers.Main) {
            PlayerSourceLoader(wasLoaded, isCached, loader, useFallback, mimeType, player, source).load(this)
        }
    }
}
