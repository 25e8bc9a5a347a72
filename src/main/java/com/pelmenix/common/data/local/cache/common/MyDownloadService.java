package com.pelmenix.common.data.local.cache.common;

import android.app.Notification;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadService;
import androidx.media3.exoplayer.scheduler.Scheduler;

import com.pelmenix.vision.R;

import app.download.DownloadNotificationListener;
import app.download.DownloadUtil;

import java.util.List;

/**
 * The app's download service: runs DownloadUtil's download manager, in the foreground while it
 * downloads, on the "downloads" notification channel; a notification tells when a download
 * completes or fails.
 */
public final class MyDownloadService extends DownloadService {
    public static final String CHANNEL_ID = "download_channel";
    private static final int FOREGROUND_NOTIFICATION_ID = 1;

    public MyDownloadService() {
        super(FOREGROUND_NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL, CHANNEL_ID,
                R.string.exo_download_notification_channel_name, 0);
    }

    /** Called once a process: the service class keeps the manager from then on. */
    @Override
    protected DownloadManager getDownloadManager() {
        DownloadManager downloadManager = DownloadUtil.getDownloadManager(this);
        downloadManager.addListener(new DownloadNotificationListener(this, DownloadUtil.INSTANCE.getDownloadNotificationHelper(this)));
        return downloadManager;
    }

    @Override
    protected Scheduler getScheduler() {
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return DownloadUtil.INSTANCE.getDownloadNotificationHelper(this).buildProgressNotification(
                this, android.R.drawable.stat_sys_download, null, null, downloads, notMetRequirements);
    }
}
