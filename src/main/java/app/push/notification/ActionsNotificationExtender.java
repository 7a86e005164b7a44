package app.push.notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.urbanairship.UAirship;

import java.util.List;

/**
 * Notification extender that adds the actions registered for the message's action group.
 */
public class ActionsNotificationExtender implements NotificationCompat.Extender {
    private final Context appContext;
    private final NotificationPayload payload;

    /**
     * Creates an ActionsNotificationExtender instance.
     *
     * @param context A context; its application context is kept.
     * @param payload The notification payload.
     */
    public ActionsNotificationExtender(@NonNull Context context, @NonNull NotificationPayload payload) {
        // Keeps only the application context, so the extender never holds on to an Activity.
        this.appContext = context.getApplicationContext();
        this.payload = payload;
    }

    @NonNull
    @Override
    public NotificationCompat.Builder extend(@NonNull NotificationCompat.Builder builder) {
        String actionId = payload.getMessage().l();
        ActionEntry actionEntry = UAirship.H().x().I(actionId);
        // When there is no action entry for the ID, the builder comes back unchanged.
        if (actionEntry == null) {
            return builder;
        }

        List<NotificationCompat.Action> actions = actionEntry
                .createActions(appContext, payload, payload.getMessage().k());

        // Actions are appended in list order after any the builder already has.
        for (NotificationCompat.Action action : actions) {
            builder.addAction(action);
        }

        return builder;
    }
}
