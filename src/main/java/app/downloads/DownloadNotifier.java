/*
 * Posts a system notification whenever a download managed by DownloadManager completes or fails,
 * and ignores every other state. The constructor registers this listener, so events reach
 * onDownloadChanged from then on. Icons, content intent and notification id all come from
 * DownloadStrings.
 */
package app.downloads;

import android.app.Notification;
import android.content.Context;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;

import downloadconfig.DownloadStrings;

public final class DownloadNotifier implements DownloadManager.Listener {

  public final Context context;
  public final DownloadNotificationHelper notificationHelper;
  public final DownloadManager downloadManager;

  public DownloadNotifier(Context context, DownloadNotificationHelper notificationHelper,
      DownloadManager downloadManager) {
    // Keeping the application context means this long-lived listener does not hold on to an
    // Activity.
    this.context = context.getApplicationContext();
    this.notificationHelper = notificationHelper;
    this.downloadManager = downloadManager;
    this.downloadManager.addListener(this);
  }

  @Override
  public final void onDownloadChanged(DownloadManager manager, Download download,
      Exception finalException) {
    Notification notification;
    switch (download.state) {
      case Download.STATE_COMPLETED:
        notification =
            notificationHelper.buildDownloadCompletedNotification(
                context,
                DownloadStrings.getCompletedIcon(),
                DownloadStrings.getContentIntent(),
                /* message= */ null);
        break;
      case Download.STATE_FAILED:
        notification =
            notificationHelper.buildDownloadFailedNotification(
                context,
                DownloadStrings.getFailedIcon(),
                DownloadStrings.getContentIntent(),
                /* message= */ null);
        break;
      case Download.STATE_DOWNLOADING:
      case Download.STATE_QUEUED:
      case Download.STATE_STOPPED:
      case Download.STATE_REMOVING:
      case Download.STATE_RESTARTING:
      // For these states nothing is posted, and any earlier notification is left as it is.
      default:
        return;
    }
    // Completed and failed use the same id, so each new notification replaces the one shown
    // before.
    NotificationUtil.setNotification(context, DownloadStrings.getNotificationId(), notification);
  }
}
