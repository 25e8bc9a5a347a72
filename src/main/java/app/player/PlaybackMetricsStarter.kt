/*
 * Restarts frame sync for a content request and waits for the start time. It then closes the sync
 * session, records it, and starts playback unless the fragment's sync coordinator is already
 * syncing. The sync manager is looked up twice, so a manager set or cleared during the wait is
 * seen.
 */
package app.player

import app.camera.CameraEntryInserter
import app.camera.FrameSyncManager
import app.dto.ContentDto
import com.pelmenix.common.presentation.fragments.player.PlayContentFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlaybackMetricsStarter(
    private val fragment: PlayContentFragment,
    private val request: ContentDto,
    private val startTime: Long
) {
    suspend fun run() {
        val requestId = request.id
        // Resets the sync state to this request and restarts sync. The whole step is skipped when
        // no manager is set.
        fragment.repository.syncHolder.manager?.let {
            val syncManager = it.value as FrameSyncManager
            syncManager.stopSync()
            syncManager.sessionQueued = false
            syncManager.contentId = requestId
            val now = System.currentTimeMillis()
            // The batch id and all three timestamps come from the same clock reading.
            syncManager.batchId = now.toString()
            syncManager.sessionStart = now
            syncManager.restartTime = now
            syncManager.frameIndex = -1
            syncManager.storedFrames = 0
            syncManager.startSync()
        }

        delay(startTime + 200L)

        fragment.repository.syncHolder.manager?.let {
            val syncManager = it.value as FrameSyncManager
            syncManager.sessionQueued = true
            // Session start and batch id are captured before stopSync and handed to the inserter,
            // which runs on the manager's I/O scope without being awaited.
            val savedSessionStart = syncManager.sessionStart
            val savedBatchId = syncManager.batchId
            syncManager.stopSync()
            syncManager.ioScope.launch { CameraEntryInserter(syncManager, savedSessionStart, savedBatchId, true)(this) }
        }

        if (!fragment.syncCoordinator.syncing) {
            fragment.startPlayback(false)
        }
    }
}
