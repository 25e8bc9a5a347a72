package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadRequest;

import com.pelmenix.common.data.local.cache.common.MyDownloadService;
import com.pelmenix.vision.R;

import kotlininternal.Intrinsics;

import notifications.NotificationHelper;

import offline.Download;
import offline.DownloadManager;
import offline.DownloadManagerListener;

import util.Util;

/**
 * Posts a notification when a download completes or fails. All other callbacks do nothing.
 */
public final class DownloadNotificationListener implements DownloadManagerListener {
    public final NotificationHelper notificationHelper;
    public final Context appContext;
    public int nextNotificationId;

    public DownloadNotificationListener(MyDownloadService myDownloadService, NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
        Intrinsics.checkNotNullParameter(myDownloadService, "context");
        Context applicationContext = myDownloadService.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
        // IDs grow by one for each notification, so every completion or failure gets its own
        // notification and does not replace the last one.
        this.nextNotificationId = 8990;
    }

    @Override // offline.DownloadManagerListener
    public final void onIdleStateChanged(DownloadManager downloadManager, boolean isIdle) {
    }

    @Override // offline.DownloadManagerListener
    public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
    }

    @Override // offline.DownloadManagerListener
    public final void onDownloadChanged(DownloadManager downloadManager, Download download) {
        Notification notification;
        Intrinsics.checkNotNullParameter(download, "download");
        DownloadRequest downloadRequest = download.request;
        int state = download.state;
        // Only completed (3) and failed (4) downloads get a notification
        if (state != 3) {
            if (state != 4) {
                return;
            }
            // The text shown is the request's custom data decoded as UTF-8, so it is whatever the
            // request was created with.
            String failedMessage = Util.fromUtf8Bytes(downloadRequest.data);
            Notification failedNotification = this.notificationHelper.buildNotification(this.appContext, R.drawable.ic_error, failedMessage, R.string.exo_download_failed, 0, 0, false, false, true);
            Intrinsics.checkNotNull(failedNotification);
            notification = failedNotification;
        } else {
            String completedMessage = Util.fromUtf8Bytes(downloadRequest.data);
            // Built the same way as the failure notification; only the icon and title string
            // differ.
            Notification completedNotification = this.notificationHelper.buildNotification(this.appContext, R.drawable.image_ready_tick, completedMessage, R.string.exo_download_completed, 0, 0, false, false, true);
            Intrinsics.checkNotNull(completedNotification);
            notification = completedNotification;
        }
        // The counter belongs to this listener instance. A new listener starts again at 8990 and
        // can reuse IDs that are still shown.
        int notificationId = this.nextNotificationId;
        this.nextNotificationId = notificationId + 1;
        NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService("notification");
        notificationManager.notify(notificationId, notification);
    }

    @Override // offline.DownloadManagerListener
    public final void onWaitingForRequirementsChanged() {
    }

    @Override // offline.DownloadManagerListener
    public final void onInitialized(DownloadManager downloadManager) {
    }

    @Override // offline.DownloadManagerListener
    public final void onRequirementsStateChanged() {
    }
}
