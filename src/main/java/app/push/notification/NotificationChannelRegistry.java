/*
 * Resolves a channel identifier to a UaNotificationChannel as a task on an executor. The task
 * tries, in turn, the system NotificationManager (Android O and later only), the
 * ChannelRegistryDatabase, and the default channels read from an XML resource. On O and later, a
 * channel found only in the database or the defaults is created with the system, and a default
 * match is also inserted into the database, so later lookups stop earlier. fetchChannel returns a
 * PendingResult that the task fills, and getChannelBlocking waits on it.
 */
package app.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UALog;

import common.PendingResult;
import common.ThreadPool;
import common.XmlResources;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * Looks up notification channels by identifier.
 */
public class NotificationChannelRegistry {

    /**
     * Persistent channel store, consulted after the system and written to the first time a default
     * channel is matched.
     */
    @VisibleForTesting
    private final ChannelRegistryDatabase registry;
    private final NotificationManager notificationManager;
    private final Context context;
    /**
     * Every lookup runs as a task here. The public constructor supplies
     * ThreadPool.createSerialExecutor(), and tests may pass their own.
     */
    private final Executor executor;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public NotificationChannelRegistry(@NonNull Context context, @NonNull AirshipConfigOptions config) {
        // Opens the database under a fixed file name using config.a, then delegates to the
        // injectable constructor.
        this(context, new ChannelRegistryDatabase(context, config.a, "ua_notification_channel_registry.db"),
             ThreadPool.createSerialExecutor());
    }

    @VisibleForTesting
    NotificationChannelRegistry(@NonNull Context context,
                                @NonNull ChannelRegistryDatabase registry,
                                @NonNull Executor executor) {

        this.context = context;
        this.registry = registry;
        this.executor = executor;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @NonNull
    public PendingResult<UaNotificationChannel> fetchChannel(@NonNull final String identifier) {
        final PendingResult<UaNotificationChannel> pendingResult = new PendingResult<>();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                UaNotificationChannel channel = null;

                // Below O the system holds no channels, so only the database and the defaults are
                // searched, and nothing is created with the NotificationManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel existingChannel = notificationManager.getNotificationChannel(identifier);
                    if (existingChannel != null) {
                        // Found an existing channel
                        channel = new UaNotificationChannel(existingChannel);
                    } else {
                        // Need to create the channel
                        channel = registry.findChannel(identifier);
                        if (channel == null) {
                            channel = findDefaultChannel(identifier);
                        }
                        if (channel != null) {
                            // Registers the channel with the system so that the next lookup on O
                            // or later returns it from the first check.
                            notificationManager.createNotificationChannel(channel.toNotificationChannel());
                        }
                    }
                } else {
                    channel = registry.findChannel(identifier);
                    if (channel == null) {
                        channel = findDefaultChannel(identifier);
                    }
                }

                // Set on every path that completes normally, with null when no source knows the
                // identifier.
                pendingResult.set(channel);
            }
        });

        return pendingResult;
    }

    /**
     * Gets the notification channel.
     * Do not call on the main thread.
     *
     * @param identifier The channel identifier.
     * @return The notification channel, or null if none exists or the lookup failed.
     */
    @WorkerThread
    @Nullable
    public UaNotificationChannel getChannelBlocking(@NonNull String identifier) {
        try {
            // get() blocks until the task sets the result. Both failure paths log and fall through
            // to return null.
            return fetchChannel(identifier).get();
        } catch (InterruptedException e) {
            UALog.e(e, "Failed to get notification channel.");
            // Restores the interrupt flag that catching InterruptedException cleared, so callers
            // can still see it.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            UALog.e(e, "Failed to get notification channel.");
        }
        return null;
    }

    @WorkerThread
    private UaNotificationChannel findDefaultChannel(@NonNull String identifier) {
        // The defaults are re-read from XML on each miss. The first entry whose id equals the
        // identifier wins and is saved to the registry, so a later lookup for it is answered from
        // the database. Duplicate ids later in the list are ignored.
        List<UaNotificationChannel> channels = UaNotificationChannel.loadDefaults(context, XmlResources.ua_default_channels);
        for (UaNotificationChannel channel : channels) {
            if (identifier.equals(channel.getId())) {
                registry.insertChannel(channel);
                return channel;
            }
        }

        return null;
    }

}
