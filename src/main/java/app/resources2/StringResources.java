/*
 * Collects integer identifiers for button labels and premium texts as static, non-final fields
 * that any code may read or reassign. Most premium entries come as a title and text pair per
 * feature.
 */
package app.resources2;

public final class StringResources {

    public static int button_join = 2132017246;

    public static int button_manage = 2132017247;

    public static int premium_adfree_text = 2132017885;

    public static int premium_adfree_title = 2132017886;

    public static int premium_digest_text = 2132017887;

    public static int premium_digest_title = 2132017888;

    public static int premium_edit_text = 2132017889;

    public static int premium_label_content = 2132017890;

    public static int premium_label_exclusive_feature = 2132017891;

    public static int premium_listen_text = 2132017892;

    public static int premium_listen_title = 2132017893;

    public static int premium_offers_text = 2132017894;

    public static int premium_offers_title = 2132017895;

    public static int premium_puzzle_text = 2132017896;

    public static int premium_puzzle_title = 2132017897;

    /**
     * The subscribed and unsubscribed states each have a title and text entry, and the
     * unsubscribed state adds a button entry.
     */
    public static int premium_subscribed_text = 2132017898;

    public static int premium_subscribed_title = 2132017899;

    public static int premium_unlimited_text = 2132017900;

    public static int premium_unlimited_title = 2132017901;

    public static int premium_unsubscribed_button = 2132017902;

    public static int premium_unsubscribed_text = 2132017903;

    public static int premium_unsubscribed_title = 2132017904;
}
