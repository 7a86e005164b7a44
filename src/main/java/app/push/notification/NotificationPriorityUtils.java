/*
 * Helpers for notification channels. resolveChannelId checks that a requested channel can be found
 * and returns a fallback id otherwise. applyChannelSettings copies a UaNotificationChannel's
 * importance, sound, lights and vibration onto the legacy fields of a Notification, using
 * mapPriority to turn importance into a priority. resolveChannelId may block on a channel lookup,
 * so it belongs off the main thread.
 */
package app.push.notification;

import android.app.Notification;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationManagerCompat;

import com.urbanairship.UALog;
import com.urbanairship.UAirship;

/**
 * Utility methods for simplifying dealing with notification priority on pre/post Android O devices.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class NotificationPriorityUtils {

    @NonNull
    @WorkerThread
    public static String resolveChannelId(@Nullable String identifier, @NonNull String fallbackChannelId) {
        // With no requested channel, the fallback is returned without any lookup.
        if (identifier == null) {
            return fallbackChannelId;
        }

        // The fallback id itself is returned unchecked. For example,
        // resolveChannelId("com.urbanairship.default", "com.urbanairship.default") returns at
        // once.
        if (fallbackChannelId.equals(identifier)) {
            return identifier;
        }

        // Blocking lookup through getChannelBlocking, where any non-null result means the id
        // exists. On O and later this lookup may also create the channel with the system.
        if (UAirship.H().x().J().getChannelBlocking(identifier) != null) {
            return identifier;
        }

        // Reached whenever the lookup returns null, which includes a lookup that failed or was
        // interrupted.
        UALog.e("Notification channel %s does not exist. Falling back to %s", identifier, fallbackChannelId);
        return fallbackChannelId;
    }

    /**
     * Maps MIN through MAX one to one onto the matching priority. UNSPECIFIED, NONE and any
     * unknown value become PRIORITY_LOW, so IMPORTANCE_HIGH gives PRIORITY_HIGH but 42 gives
     * PRIORITY_LOW.
     */
    static int mapPriority(int importance) {
        switch (importance) {
            case NotificationManagerCompat.IMPORTANCE_UNSPECIFIED:
                return Notification.PRIORITY_LOW;

            case NotificationManagerCompat.IMPORTANCE_NONE:
                return Notification.PRIORITY_LOW;

            case NotificationManagerCompat.IMPORTANCE_MIN:
                return Notification.PRIORITY_MIN;

            case NotificationManagerCompat.IMPORTANCE_LOW:
                return Notification.PRIORITY_LOW;

            case NotificationManagerCompat.IMPORTANCE_DEFAULT:
                return Notification.PRIORITY_DEFAULT;

            case NotificationManagerCompat.IMPORTANCE_HIGH:
                return Notification.PRIORITY_HIGH;

            case NotificationManagerCompat.IMPORTANCE_MAX:
                return Notification.PRIORITY_MAX;

            default:
                return Notification.PRIORITY_LOW;
        }
    }

    /**
     * Applies a notification channel's settings to a Notification.
     *
     * @param notification The notification object.
     * @param channel The notification Channel.
     */
    public static void applyChannelSettings(@NonNull Notification notification, @NonNull UaNotificationChannel channel) {
        // Priority is written first, so it is applied even on the early-return path below.
        notification.priority = NotificationPriorityUtils.mapPriority(channel.getImportance());

        // Importances under DEFAULT (LOW, MIN, NONE, UNSPECIFIED) silence the notification. Sound,
        // vibration, LED color, the lights flag and all defaults are cleared, and the early return
        // skips the channel's own sound, light and vibration settings.
        if (channel.getImportance() < NotificationManagerCompat.IMPORTANCE_DEFAULT) {
            notification.vibrate = null;
            notification.sound = null;

            //noinspection deprecation
            notification.ledARGB = 0;
            notification.flags = notification.flags & ~Notification.FLAG_SHOW_LIGHTS;
            //noinspection deprecation
            notification.defaults = 0;

            return;
        }

        // An explicit channel sound replaces the notification's sound, and DEFAULT_SOUND is
        // cleared so the default does not override it. A null channel sound leaves both as they
        // were.
        if (channel.getSound() != null) {
            notification.sound = channel.getSound();

            //noinspection deprecation
            notification.defaults = notification.defaults & ~Notification.DEFAULT_SOUND;
        }

        if (channel.shouldShowLights()) {
            notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS;

            // A nonzero light color is used as it is and DEFAULT_LIGHTS is cleared. Zero means no
            // color was chosen, so DEFAULT_LIGHTS is set instead.
            if (channel.getLightColor() != 0) {
                //noinspection deprecation
                notification.ledARGB = channel.getLightColor();
                //noinspection deprecation
                notification.defaults = notification.defaults & ~Notification.DEFAULT_LIGHTS;
            } else {
                //noinspection deprecation
                notification.defaults = notification.defaults | Notification.DEFAULT_LIGHTS;
            }
        }

        if (channel.shouldVibrate()) {
            // Same rule as lights: an explicit pattern replaces the default vibration, while a
            // null pattern turns DEFAULT_VIBRATE on.
            if (channel.getVibrationPattern() != null) {
                notification.vibrate = channel.getVibrationPattern();
                //noinspection deprecation
                notification.defaults = notification.defaults & ~Notification.DEFAULT_VIBRATE;
            } else {
                //noinspection deprecation
                notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
            }
        }
    }

}
