/*
 * Adds one camera frame to the manager's upload queue while holding the manager's queue mutex.
 * This makes the duplicate check, the eviction and the append one step for every caller that uses
 * that mutex. A frame id that is already queued is only logged. Otherwise the new entry is
 * appended and handed to the upload channel.
 */
package app.camera

import logging.LogSink
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class CameraEntryInserter(
    private val manager: FrameSyncManager,
    private val frameId: Long,
    private val batchId: String,
    private val isRearCamera: Boolean
) {
    suspend operator fun invoke(
        scope: CoroutineScope
    ) {
        manager.queueMutex.withLock {
            if (this@CameraEntryInserter.manager.queuedFrames
                    .any { it.id == frameId }
            ) {
                LogSink.log(scope, "CAMERA")
                // Returning from inside withLock still releases the mutex, so a duplicate leaves
                // the queue, the channel and storage untouched.
                return
            }

            // Queue is full: drop the first entry that is neither uploaded nor being uploaded
            if (this@CameraEntryInserter.manager.queuedFrames.size >= 30) {
                val oldest = this@CameraEntryInserter.manager.queuedFrames
                    .firstOrNull { !it.uploaded && it.id != this@CameraEntryInserter.manager.uploadingFrameId }

                // If every queued entry is uploaded or is the one uploading, nothing is evicted
                // and the queue grows past 30.
                if (oldest != null) {
                    // The evicted id leaves the queue, the failed-upload counts and storage together.
                    manager.queuedFrames.removeAll { it.id == oldest.id }
                    manager.failedUploads.remove(oldest.id)
                    this@CameraEntryInserter.manager.storage.delete(oldest.id)

                    LogSink.log(scope, "CAMERA")
                }
            }

            // New entries start with uploaded = false, so once queued they can be evicted by a
            // later call unless they are the frame being uploaded.
            FrameEntry(
                id = frameId,
                batchId = batchId,
                isRearCamera = isRearCamera,
                uploaded = false
            ).let { entry ->
                this@CameraEntryInserter.manager.queuedFrames += entry
                manager.uploadChannel.enqueue(entry)

                LogSink.log(scope, "CAMERA")
            }
        }
    }
}
