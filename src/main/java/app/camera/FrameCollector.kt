package app.camera

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import logging.LogSink

/**
 * Collector of the camera's frames ([kind] 1, the one CoroutineBlock case 4 builds): each frame is
 * stored under the manager's current session until the session's frames are queued.
 */
class FrameCollector(val kind: Int, private val manager: FrameSyncManager, private val scope: CoroutineScope) : FlowCollector<ByteArray> {
    override suspend fun emit(value: ByteArray) {
        if (manager.sessionQueued) return
        manager.frameIndex += 1
        manager.storage.save(manager.sessionStart, manager.frameIndex, value)
        manager.storedFrames += 1
        LogSink.log(scope, "CAMERA")
    }
}
