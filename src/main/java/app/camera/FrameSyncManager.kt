package app.camera

import advertising.AdvertisingRemoteSource
import android.content.Context
import android.hardware.camera2.CameraManager
import app.dispatch.CoroutineBlock
import app.dispatch.CoroutineLambda
import app.auth.TokenRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LogSink
import model.CollectState

/**
 * Camera frames per content session (definition id 28). PlaybackMetricsStarter starts a session
 * for a content item: [startSync] collects the camera's frames into storage under
 * the session's start time ([sessionStart]); when the session ends its frames are queued as one
 * FrameEntry (CameraEntryInserter: at most 30 queued) and uploaded as one multipart batch.
 */
class FrameSyncManager(
    val context: Context,
    val remote: AdvertisingRemoteSource,
    val storage: ImageStorage,
    val networkConfig: NetworkConfig,
    val tokenRepository: TokenRepository
) : CameraController.Listener {
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineExceptionHandler { _, e -> LogSink.error(this, e.toString()) })

    // The current session, as the player sets it.
    /** The content item the session is for. */
    var contentId = 0L

    /** The session's batch id: its start time as text. */
    var batchId = ""

    /** The session's start time: its frames are stored, and its entry queued, under it. */
    var sessionStart = 0L

    /** When the session (re)started. */
    var restartTime = 0L

    /** Index of the session's last stored frame (-1: none yet). */
    var frameIndex = -1

    /** Frames stored for the session. */
    var storedFrames = 0

    /** True once the session's frames are handed to the queue: later frames are not stored. */
    @Volatile
    var sessionQueued = false

    val config get() = CameraConfig(context)
    val status = CollectStatus()
    val frameSource get() = CameraController(context, config.camera.id, this)

    // The upload queue.
    val queueMutex = Mutex()
    val queuedFrames = mutableListOf<FrameEntry>()
    var uploadingFrameId: Long? = null

    /** Failed uploads of each queued entry. */
    val failedUploads = mutableMapOf<Long, Int>()
    val uploadChannel = UploadChannel()

    /** The batch id of the last batch uploaded. */
    private var oldId = ""
    private var collectJob: Job? = null

    init {
        // CoroutineLambda kind 3 empties the store (frames of an earlier run have no entry) before any frame
        // is stored, then uploads what is queued.
        ioScope.launch(start = CoroutineStart.UNDISPATCHED, block = CoroutineLambda(this, null, 3) as suspend CoroutineScope.() -> Unit)
    }

    /** Collects the camera's frames (CoroutineBlock case 4) unless already collecting. */
    fun startSync() {
        if (collectJob?.isActive == true) return
        collectJob = ioScope.launch { CoroutineBlock(this@FrameSyncManager, 4).invoke(this) }
    }

    fun stopSync() {
        collectJob?.cancel()
        collectJob = null
        status.state = CollectState.IDLE
    }

    override fun onError(message: String) {
        LogSink.error(this, message)
        stopSync()
    }

    private suspend fun upload(entry: FrameEntry, contentId: Long) {
        // An entry dropped from the queue meanwhile is not sent.
        val queued = queueMutex.withLock { (entry in queuedFrames).also { if (it) uploadingFrameId = entry.id } }
        if (!queued) return
        val sent = try {
            remote.uploadFrames(entry.batchId, contentId.toString(), oldId, true, storage.files(entry.id))
            true
        } catch (e: Exception) {
            LogSink.error(this, "frames ${entry.id}: $e")
            false
        }
        queueMutex.withLock {
            uploadingFrameId = null
            if (sent) {
                oldId = entry.batchId
                queuedFrames.remove(entry)
                failedUploads.remove(entry.id)
                storage.delete(entry.id)
            } else {
                failedUploads[entry.id] = (failedUploads[entry.id] ?: 0) + 1
            }
        }
        if (!sent) {
            ioScope.launch {
                delay(RETRY_DELAY_MS)
                uploadChannel.pending.send(entry to contentId)
            }
        }
    }

    /** The camera frames are taken from: the device's first camera (an empty id when it has none). */
    class CameraConfig(context: Context) {
        val camera = Camera(runCatching { (context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).cameraIdList.firstOrNull() }.getOrNull() ?: "")

        class Camera(val id: String)
    }

    class CollectStatus {
        @Volatile
        var state = CollectState.IDLE
    }

    /** Queued entries waiting for upload, each with the content item it was queued for. */
    inner class UploadChannel {
        val pending = Channel<Pair<FrameEntry, Long>>(Channel.UNLIMITED)

        fun enqueue(entry: FrameEntry) {
            pending.trySend(entry to contentId)
        }
    }

    companion object {
        const val RETRY_DELAY_MS = 30_000L

        @JvmStatic
        fun stop(manager: FrameSyncManager) = manager.stopSync()

        /** Uploads the queued entries as they come, each as one batch. */
        @JvmStatic
        suspend fun drainChannel(manager: FrameSyncManager) {
            for ((entry, contentId) in manager.uploadChannel.pending) {
                manager.upload(entry, contentId)
            }
        }
    }
}
