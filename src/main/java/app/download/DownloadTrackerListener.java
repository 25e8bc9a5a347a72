/*
 * Keeps DownloadTracker's downloads map in step with DownloadManager events and passes each change
 * on to the tracker's registered DownloadChangeListeners. Entries are keyed by the request URI. A
 * change stores or replaces the entry, and a removal deletes it. In both cases the map is updated
 * before any listener is called, so a listener that reads the map sees the new state.
 */
package app.download;

import java.util.Iterator;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.scheduler.Requirements;

import kotlin.jvm.internal.Intrinsics;

import listeners.DownloadChangeListener;

public final class DownloadTrackerListener implements DownloadManager.Listener {
    public final DownloadTracker downloadTracker;

    public DownloadTrackerListener(DownloadTracker downloadTracker) {
        this.downloadTracker = downloadTracker;
    }

    @Override // DownloadManager.Listener
    public final void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
    }

    /**
     * A removal is reported through the same onDownloadChanged callback as other changes. A
     * listener can tell it apart because the URI is no longer in tracker.downloads.
     */
    @Override // DownloadManager.Listener
    public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        Intrinsics.checkNotNullParameter(download, "download");
        DownloadTracker tracker = this.downloadTracker;
        tracker.downloads.remove(download.request.uri);
        Iterator<DownloadChangeListener> it = tracker.listeners.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            it.next().onDownloadChanged(download);
        }
    }

    @Override // DownloadManager.Listener
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        Intrinsics.checkNotNullParameter(download, "download");
        DownloadTracker tracker = this.downloadTracker;
        // put replaces any earlier Download with the same URI, so the map holds only the latest
        // state per URI.
        tracker.downloads.put(download.request.uri, download);
        Iterator<DownloadChangeListener> it = tracker.listeners.iterator();
        Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
        while (it.hasNext()) {
            it.next().onDownloadChanged(download);
        }
    }

    @Override // DownloadManager.Listener
    public final void onWaitingForRequirementsChanged(DownloadManager downloadManager, boolean waitingForRequirements) {
    }

    @Override // DownloadManager.Listener
    public final void onInitialized(DownloadManager downloadManager) {
    }

    @Override // DownloadManager.Listener
    public final void onRequirementsStateChanged(DownloadManager downloadManager, Requirements requirements, int notMetRequirements) {
    }
}
