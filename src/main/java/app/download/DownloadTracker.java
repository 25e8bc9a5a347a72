package app.download;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadManager;

import app.core.JsonStringEscaper;
import listeners.DownloadChangeListener;
import logging.LogCategory;
import logging.LogSink;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's download tracker: the newest state of every download by its URI, kept in step with the
 * download manager by a DownloadTrackerListener; the listeners told of each change; and the helper
 * that starts the current download.
 */
public final class DownloadTracker {
    /** The application context. */
    public final Context context;
    /** The HTTP source that download helpers read adaptive manifests through. */
    public final DataSource.Factory httpDataSourceFactory;
    /** The download manager whose downloads are tracked. */
    public final DownloadManager downloadManager;
    public final ConcurrentHashMap<Uri, Download> downloads = new ConcurrentHashMap<>();
    public final CopyOnWriteArraySet<DownloadChangeListener> listeners = new CopyOnWriteArraySet<>();
    /** The helper preparing the current download; null when none. */
    public JsonStringEscaper pendingDownload;

    public DownloadTracker(Context context, DataSource.Factory httpDataSourceFactory, DownloadManager downloadManager) {
        this.context = context.getApplicationContext();
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.downloadManager = downloadManager;
        downloadManager.addListener(new DownloadTrackerListener(this));
        // The downloads kept from earlier runs
        try (DownloadCursor cursor = downloadManager.getDownloadIndex().getDownloads()) {
            while (cursor.moveToNext()) {
                Download download = cursor.getDownload();
                downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            LogSink.error(LogCategory.WORKER, "DownloadTracker", "loading the download index failed", e);
        }
    }

    /** True once the item's download has completed. */
    public boolean isDownloaded(MediaItem mediaItem) {
        Download download = downloads.get(mediaItem.localConfiguration.uri);
        return download != null && download.state == Download.STATE_COMPLETED;
    }

    /** Forgets every download: the manager removes them, and their bytes leave the cache. */
    public void reset() {
        downloadManager.removeAllDownloads();
        downloads.clear();
    }

    /** Lets go of what the screen using the tracker left: its listeners and the pending helper. */
    public void release() {
        listeners.clear();
        if (pendingDownload != null) {
            pendingDownload.release();
            pendingDownload = null;
        }
    }
}
