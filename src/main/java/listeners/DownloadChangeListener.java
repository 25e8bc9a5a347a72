package listeners;

import androidx.media3.exoplayer.offline.Download;

/** Told by the download tracker of every change to a tracked download, removals included. */
public interface DownloadChangeListener {
    void onDownloadChanged(Download download);
}
