/*
 * Copies ten R.drawable ids into public static fields: entitlement icons, the subscription done
 * icon, default and selected dots, and the tab selector. The fields are not final, so any code may
 * reassign them, and later readers see the new value.
 */
package subscription;

public final class SubscriptionDrawableIds {
    /**
     * Entitlement icons share the ic_entitlement_ prefix, and each field points at the drawable of
     * the same name in R.
     */
    public static int ic_entitlement_men_edit = R.drawable.ic_entitlement_men_edit;

    public static int ic_entitlement_news_digest = R.drawable.ic_entitlement_news_digest;

    public static int ic_entitlement_no_ad = R.drawable.ic_entitlement_no_ad;

    public static int ic_entitlement_puzzles = R.drawable.ic_entitlement_puzzles;

    public static int ic_entitlement_text_to_speech = R.drawable.ic_entitlement_text_to_speech;

    public static int ic_entitlement_unlimited_articles = R.drawable.ic_entitlement_unlimited_articles;

    public static int ic_subscription_done = R.drawable.ic_subscription_done;

    public static int subscription_default_dot = R.drawable.subscription_default_dot;

    public static int subscription_selected_dot = R.drawable.subscription_selected_dot;

    public static int subscription_tab_selector = R.drawable.subscription_tab_selector;
}
