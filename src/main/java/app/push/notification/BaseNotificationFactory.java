package app.push.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.push.PushMessage;

import util.concurrent.NotificationDefaults;
import util.concurrent.StringUtils;

/**
 * Notification provider that builds notifications from push messages with configured defaults.
 * Additional extensions are applied with {@link NotificationCompat.Extender}s.
 */
public class BaseNotificationFactory implements NotificationProvider {

    @StringRes
    private int titleRes;
    @DrawableRes
    private int smallIconRes;
    @DrawableRes
    private int largeIconRes;
    @ColorInt
    private int accentColor;
    @NonNull
    private String channelId;

    /**
     * Creates a BaseNotificationFactory instance.
     *
     * @param context      The context.
     * @param configOptions The AirshipConfigOptions.
     */
    public BaseNotificationFactory(@NonNull Context context, @NonNull AirshipConfigOptions configOptions) {
        this.titleRes = context.getApplicationInfo().labelRes;

        // An icon value of 0 means none: the small icon falls back to the app icon below, and the
        // large icon is skipped when building.
        this.smallIconRes = configOptions.x;
        this.largeIconRes = configOptions.y;
        this.accentColor = configOptions.z;

        // Without a configured default channel, "com.urbanairship.default" is used.
        String defaultChannelId = configOptions.A;
        if (defaultChannelId != null) {
            this.channelId = defaultChannelId;
        } else {
            this.channelId = "com.urbanairship.default";
        }

        // Checked after the assignments above, so a configured small icon of 0 falls back to the
        // app's own icon.
        if (smallIconRes == 0) {
            smallIconRes = context.getApplicationInfo().icon;
        }

        titleRes = context.getApplicationInfo().labelRes;
    }

    @Override
    public void onPostBuild(@NonNull Context context, @NonNull Notification notification, @NonNull NotificationPayload payload) {

    }

    @NonNull
    @Override
    public NotificationResult buildNotification(@NonNull Context context, @NonNull NotificationPayload payload) {
        // A message with an empty f() is cancelled, and no notification is built.
        if (StringUtils.isEmpty(payload.getMessage().f())) {
            return NotificationResult.cancel();
        }

        PushMessage message = payload.getMessage();
        String title = getTitle(context, message);

        // DEFAULT_ALL set here is replaced on pre-O devices by applyLegacyDefaults. On O and up,
        // the channel decides sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, payload.getChannelId())
                .setContentTitle(title)
                .setContentText(message.f())
                .setAutoCancel(true)
                .setLocalOnly(message.F())
                .setColor(message.j(getAccentColor()))
                .setSmallIcon(message.i(context, getSmallIconRes()))
                .setPriority(message.p())
                .setCategory(message.h())
                .setVisibility(message.y())
                .setDefaults(NotificationCompat.DEFAULT_ALL);

        int largeIconResId = getLargeIconRes();
        // A large icon resource of 0 means none, so the builder keeps no large icon.
        if (largeIconResId != 0) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconResId);
            builder.setLargeIcon(largeIcon);
        }

        if (message.w() != null) {
            builder.setSubText(message.w());
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            applyLegacyDefaults(context, message, builder);
        }

        // Extenders run last, so any field they set overrides the values set above.
        builder = applyExtenders(context, builder, payload);

        return NotificationResult.success(builder.build());
    }

    @NonNull
    @Override
    public NotificationPayload createPayload(@NonNull Context context, @NonNull PushMessage message) {
        // resolveChannelId is marked @WorkerThread and can call getChannelBlocking, so this must
        // run off the main thread. Its fallback is the literal default ID, not getChannelId(), so
        // a configured but missing channel ends up on "com.urbanairship.default".
        String channelId = NotificationPriorityUtils.resolveChannelId(message.n(getChannelId()), "com.urbanairship.default");

        return NotificationPayload.builder(message)
                .setChannelId(channelId)
                .setNotificationId(message.o(), getNotificationId(context, message))
                .build();
    }

    /**
     * @return The notification accent color for all notifications.
     */
    @ColorInt
    public int getAccentColor() {
        return this.accentColor;
    }

    /**
     * @return The default notification channel ID.
     */
    @NonNull
    public String getChannelId() {
        return channelId;
    }

    /**
     * @return The notification large icon resource ID.
     */
    @DrawableRes
    public int getLargeIconRes() {
        return largeIconRes;
    }

    /**
     * Generates the notification ID for the push message. Returns a fixed ID when the message
     * provides a value for {@code o()}, otherwise the next generated ID.
     *
     * @param context The application context.
     * @param message The push message.
     * @return The integer notification ID.
     */
    protected int getNotificationId(@NonNull Context context, @NonNull PushMessage message) {
        if (message.o() != null) {
            // All messages with a non-null o() share ID 100. A post with the same ID and tag
            // replaces the earlier one instead of stacking.
            return 100;
        }

        return NotificationDefaults.nextId();
    }

    /**
     * @return The notification small icon resource ID.
     */
    @DrawableRes
    public int getSmallIconRes() {
        return smallIconRes;
    }

    /**
     * Gets the notification title from a push message.
     *
     * @param context The application context.
     * @param message The push message.
     * @return The notification title. If none is found, null is returned.
     */
    @Nullable
    protected String getTitle(@NonNull Context context, @NonNull PushMessage message) {
        // x() wins over the app label. labelRes is 0 when the label is not a resource, and then
        // the title is null.
        if (message.x() != null) {
            return message.x();
        } else if (titleRes != 0) {
            return context.getString(titleRes);
        }

        return null;
    }

    @SuppressWarnings("deprecation")
    private void applyLegacyDefaults(@NonNull Context context, @NonNull PushMessage message, @NonNull NotificationCompat.Builder builder) {
        // Starts from sound and vibration only; lights are left out of the legacy defaults.
        int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

        if (message.u(context) != null) {
            builder.setSound(message.u(context));

            // Drop DEFAULT_SOUND; otherwise the default sound would play instead of the custom
            // one.
            defaults &= ~Notification.DEFAULT_SOUND;
        }

        builder.setDefaults(defaults);
    }

    /**
     * Extends a NotificationCompat builder with style and actions.
     * Call all the extenders that applicable to the builder.
     *
     * @param context The application context.
     * @param builder A NotificationCompat builder.
     * @param payload The notification payload.
     * @return A NotificationCompat builder.
     */
    @NonNull
    protected NotificationCompat.Builder applyExtenders(@NonNull Context context, @NonNull NotificationCompat.Builder builder, @NonNull NotificationPayload payload) {
        PushMessage message = payload.getMessage();

        // Extender order matters: each extend call runs against the builder as the previous one
        // left it.
        builder.extend(new IconExtender(context, payload)
                .withColor(getAccentColor())
                .withLargeIcon(getLargeIconRes())
                .withSmallIcon(message.i(context, getSmallIconRes())));

        builder.extend(new PayloadExtender(context, payload));
        builder.extend(new ActionsNotificationExtender(context, payload));

        // Built from f(), the same text given as content text.
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
                .bigText(payload.getMessage().f());

        builder.extend(new MessageStyleExtender(context, message).applyStyle(style));

        return builder;
    }
}
