package app.player

import android.content.Context
import network.NetworkStatus
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import app.databinding.PlayContentBinding
import app.download.DownloadUtil
import app.dto.PayloadDto
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

/**
 * Holds playback back until the payload's media are in the download cache. [start] hands it a
 * payload; its [session] then steps through the items, starting each download with
 * PlayerInitializer (three tries, then the item is skipped). When the pass ends the gate opens
 * ([isReady]) and playback starts. Registered on the download manager, it hands the session the
 * changes of the download in progress.
 */
class DownloadGate(
    val context: Context,
    val scope: LifecycleCoroutineScope,
    private val onDownloaded: () -> Unit,
    private val showLoading: () -> Unit,
    private val hideLoading: () -> Unit,
    private val startPlayerPlayback: () -> Unit,
    private val playBackgroundContent: () -> Unit,
    private val setAppStateMain: () -> Unit,
    private val setAppStateBackground: () -> Unit,
    private val pauseBgAudio: () -> Unit,
    private val playBgAudio: () -> Unit,
    binding: () -> PlayContentBinding? = { null },
    hasFreeSpace: () -> Boolean = { true },
    showNoFreeSpace: () -> Unit = {},
) : DownloadManager.Listener {

    /** Open: the last pass has ended, playback may start (PlayContentAction id 18 reads it as a field). */
    @JvmField
    var isReady = false

    /** Whether the gate has opened before, so a later pass resumes playback instead of starting it. */
    private var opened = false

    /** The screen's binding, for the download views. */
    val bindingProvider = binding

    /** Downloads are allowed on the current network. */
    val networkPolicy = AtomicBoolean(true)

    val session = PlayerSession(
        context,
        scope,
        bindingProvider = binding,
        connectivityProvider = { NetworkStatus.isConnected() },
        meteredProvider = hasFreeSpace,
        playerReadyProvider = hasFreeSpace,
        positionProvider = { 0L },
        hideAction = { open() },
        showErrorAction = showNoFreeSpace,
        showSuccessAction = { open() },
        completeAction = { open() },
    ).also { it.gate = this }

    /** The item being made ready. */
    var currentIndex: Int
        get() = session.currentIndex
        set(value) {
            session.currentIndex = value
        }

    val pendingIds: MutableCollection<Int> get() = session.pendingIds

    val completedIds: MutableCollection<Int> get() = session.completedIds

    var downloadJob: Job?
        get() = session.downloadJob
        set(value) {
            session.downloadJob = value
        }

    /** Starts a pass over the payload's items; the gate stays shut until it ends. */
    fun start(payload: PayloadDto) {
        session.reset()
        session.pendingIds.clear()
        session.completedIds.clear()
        session.queue = payload
        isReady = false
        showLoading()
        setAppStateBackground()
        pauseBgAudio()
        session.playNextItem()
        // A payload without items has nothing to wait for.
        if (session.currentIndex == -1) open()
    }

    /** The next item. */
    fun playNextItem() = session.playNextItem()

    /** Stops the pass and lets go of the tracker's listeners and helper; an open gate stays open. */
    fun release() {
        session.reset()
        DownloadUtil.INSTANCE.getDownloadTracker(context).release()
    }

    private fun open() {
        isReady = true
        setAppStateMain()
        playBgAudio()
        hideLoading()
        if (opened) {
            startPlayerPlayback()
            playBackgroundContent()
        } else {
            opened = true
            onDownloaded()
        }
    }

    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        if (!session.finished && download.request.uri.toString() == session.currentSource) {
            session.onDownloadChanged(download)
        }
    }
}
