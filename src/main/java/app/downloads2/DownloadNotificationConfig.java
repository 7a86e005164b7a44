/*
 * Static settings for download notifications, read through static getters; DownloadManagerHolder
 * takes its channel id from here.
 */
package app.downloads2;

import android.app.PendingIntent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import java.lang.ref.WeakReference;

import resources.JwPlayerDrawableIds;
import resources.JwPlayerStringIds;

public class DownloadNotificationConfig {

    @DrawableRes private static int downloadIcon = JwPlayerDrawableIds.ic_download;
    @DrawableRes private static int completeIcon = JwPlayerDrawableIds.ic_download_complete;
    @DrawableRes private static int failIcon = JwPlayerDrawableIds.ic_download_fail;

    private static String channelId = "download_channel";

    /**
     * Returned as is by getNotificationId, so every caller shares this one id.
     */
    private static int notificationId = 1990;

    @StringRes private static int downloadTitleRes = JwPlayerStringIds.jwplayer_download;
    private static String downloadMessage = "Currently downloading media...";
    @StringRes private static int channelDescriptionRes = JwPlayerStringIds.jwplayer_drm_channel_description;
    /**
     * Held weakly so this config does not keep a pending intent alive; garbage collection can
     * clear it at any time.
     */
    private static WeakReference<PendingIntent> contentIntentRef;

    public static String getChannelId() {
        return channelId;
    }

    @DrawableRes
    public static int getCompleteIcon() {
        return completeIcon;
    }

    @DrawableRes
    public static int getFailIcon() {
        return failIcon;
    }

    public static int getNotificationId() {
        return notificationId;
    }

    public static PendingIntent getContentIntent() {
        // Returns null both when no reference was ever stored and when its intent has already been
        // collected.
        return contentIntentRef != null ? contentIntentRef.get() : null;
    }
}
