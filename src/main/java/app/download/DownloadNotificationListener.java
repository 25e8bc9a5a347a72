/*
 * Posts a system notification when a download run by a media3 DownloadManager finishes or fails,
 * and ignores every other listener callback. onDownloadChanged uses the download's state to choose
 * between the completed and failed builders of the shared DownloadNotificationHelper. It uses the
 * request's custom data bytes as the message text. It then posts the result through
 * NotificationManager under an id taken from a counter held by this instance.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.media3.exoplayer.offline.DownloadRequest;

import com.pelmenix.common.data.local.cache.common.MyDownloadService;
import com.pelmenix.vision.R;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.scheduler.Requirements;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadNotificationListener implements DownloadManager.Listener {
    public final DownloadNotificationHelper notificationHelper;
    public final Context appContext;
    /**
     * Next notification id. It starts at 8990 and rises by one per posted notification, so each
     * finished or failed download gets its own notification instead of replacing the previous one.
     * The counter lives only in this instance, so a new listener starts again at 8990.
     */
    public int nextNotificationId;

    public DownloadNotificationListener(MyDownloadService myDownloadService, DownloadNotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
        // Only the application context is kept. It is used both to build notifications and to look
        // up NotificationManager.
        Intrinsics.checkNotNullParameter(myDownloadService, "context");
        Context applicationContext = myDownloadService.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        this.appContext = applicationContext;
        this.nextNotificationId = 8990;
    }

    @Override // DownloadManager.Listener
    public final void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
    }

    @Override // DownloadManager.Listener
    public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
    }

    /**
     * Queued, downloading, stopped, removing and restarting states return early without posting
     * anything. Both builders get a null content intent, so tapping the notification starts
     * nothing. Example: a failure posts id 8990 and the next completion posts 8991.
     */
    @Override // DownloadManager.Listener
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
        Notification notification;
        Intrinsics.checkNotNullParameter(download, "download");
        DownloadRequest downloadRequest = download.request;
        int state = download.state;
        // Only completed (3) and failed (4) downloads get a notification
        if (state != Download.STATE_COMPLETED) {
            if (state != Download.STATE_FAILED) {
                return;
            }
            // The message is the request's data bytes read as UTF-8, so whatever the enqueuing
            // code stored there is shown as the notification text.
            String failedMessage = Util.fromUtf8Bytes(downloadRequest.data);
            Notification failedNotification = this.notificationHelper.buildDownloadFailedNotification(this.appContext, R.drawable.ic_error, null, failedMessage);
            Intrinsics.checkNotNull(failedNotification);
            notification = failedNotification;
        } else {
            String completedMessage = Util.fromUtf8Bytes(downloadRequest.data);
            Notification completedNotification = this.notificationHelper.buildDownloadCompletedNotification(this.appContext, R.drawable.image_ready_tick, null, completedMessage);
            Intrinsics.checkNotNull(completedNotification);
            notification = completedNotification;
        }
        int notificationId = this.nextNotificationId;
        this.nextNotificationId = notificationId + 1;
        NotificationManager notificationManager = (NotificationManager) this.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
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
