package app.download

import android.net.Uri
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * The download progress poll of CoroutineBlock case 10 (RoomCoroutineTask kind 8): emits the
 * percentage of the download of [uri] once a second while the download manager still has it in
 * progress, then null.
 */
class DownloadProgressPoll(
    private val progress: Ref.ObjectRef<Float?>,
    private val tracker: DownloadTracker,
    private val uri: Uri,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        while (progress.element != null) {
            progress.element = tracker.downloadManager.currentDownloads.firstOrNull { it.request.uri == uri }?.percentDownloaded
            collector.emit(progress.element)
            delay(1000L)
        }
    }
}
