package app.contacts;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.urbanairship.UALog;

import util.concurrent.Clock;
import util.concurrent.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects subscribe and unsubscribe operations in call order and hands them to the subclass on
 * commit.
 */
public abstract class SubscriptionListEditor {

    private final Clock provider;
    private final List<ContactSubscription> subscriptionLists = new ArrayList<>();

    /**
     * A SubscriptionListEditor allow the application to edit subscription lists as a batch. Subscription list are grouped
     * by scope. Once all mutations are complete, a call to {@link #commit} is required
     *
     * @param provider The clock used to timestamp the changes.
     *
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    protected SubscriptionListEditor(Clock provider) {
        this.provider = provider;
    }

    /**
     * Apply the subscription list updates.
     *
     */
    public void commit() {
        // Pending operations go through ContactSubscription.collapse before applyOperations sees
        // them.
        applyOperations(ContactSubscription.collapse(subscriptionLists));
    }

    /**
     * Adds a subscription list membership.
     *
     * @param listId The subscription list id.
     * @param scope The subscription scope.
     *
     * @return The subscription list editor.
     */
    @NonNull
    public SubscriptionListEditor addSubscription(@NonNull String listId,
            @NonNull Scope scope) {
        // The id is trimmed before the empty check, so "  news " is stored as "news" and an
        // all-space id is rejected.
        String _listId = listId.trim();
        // Blank ids are logged and dropped; the editor is still returned so chained calls keep
        // going.
        if (StringUtils.isEmpty(_listId)) {
            UALog.e("The subscription list ID must not be null or empty.");
            return this;
        }
        // Each operation is stamped with the clock time at the call, not at commit.
        subscriptionLists.add(ContactSubscription.subscribe(_listId, scope, provider.currentTimeMillis()));
        return this;
    }

    /**
     * Removes a subscription list membership.
     *
     * @param listId The subscription list id.
     * @param scope The subscription scope.
     *
     * @return The subscription list editor.
     */
    @NonNull
    public SubscriptionListEditor removeSubscription(String listId,
            @NonNull Scope scope) {
        // listId must not be null: trim() is called before the empty check.
        String _listId = listId.trim();
        if (StringUtils.isEmpty(_listId)) {
            UALog.e("The subscription list ID must not be null or empty.");
            return this;
        }

        subscriptionLists.add(ContactSubscription.unsubscribe(_listId, scope, provider.currentTimeMillis()));
        return this;
    }

    /**
     * @hide
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    protected abstract void applyOperations(@NonNull List<ContactSubscription> operations);
}
