/*
 * Copies four R.layout ids, for the subscription dialog, the entitlement item, and the error and
 * success views, into reassignable static fields.
 */
package subscription;

public final class SubscriptionLayoutIds {
    public static int dialog_subscription = R.layout.dialog_subscription;

    public static int view_entitlement_item = R.layout.view_entitlement_item;

    public static int view_subscription_error = R.layout.view_subscription_error;

    public static int view_subscription_success = R.layout.view_subscription_success;
}
