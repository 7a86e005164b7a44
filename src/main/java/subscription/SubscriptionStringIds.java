/*
 * Copies the subscription feature's R.string ids into public static int fields, one field per
 * string, each named exactly as its resource. The values are read when the class initializes, but
 * the fields are not final, so any code can overwrite one and later readers see the new value. The
 * groups run in this order: buttons, entitlement subtitles and titles, the alphabetical sub_
 * strings, then the subscription_ strings.
 */
package subscription;

public final class SubscriptionStringIds {
    /**
     * Button labels for close, continue and done.
     */
    public static int button_close = R.string.button_close;

    public static int button_continue = R.string.button_continue;

    public static int button_done = R.string.button_done;

    /**
     * Entitlement subtitles, each named entitlement_subtitle_ plus a feature suffix and pointing
     * at the string of the same name.
     */
    public static int entitlement_subtitle_ad_free = R.string.entitlement_subtitle_ad_free;

    public static int entitlement_subtitle_exclusive_offers = R.string.entitlement_subtitle_exclusive_offers;

    public static int entitlement_subtitle_men_edit = R.string.entitlement_subtitle_men_edit;

    public static int entitlement_subtitle_news_digest = R.string.entitlement_subtitle_news_digest;

    public static int entitlement_subtitle_puzzles = R.string.entitlement_subtitle_puzzles;

    public static int entitlement_subtitle_text_to_speech = R.string.entitlement_subtitle_text_to_speech;

    public static int entitlement_subtitle_unlimited_articles = R.string.entitlement_subtitle_unlimited_articles;

    /**
     * Entitlement titles, named entitlement_title_ plus a feature suffix in the same style as the
     * subtitles.
     */
    public static int entitlement_title_ad_free = R.string.entitlement_title_ad_free;

    public static int entitlement_title_exclusive_offers = R.string.entitlement_title_exclusive_offers;

    public static int entitlement_title_news_digest = R.string.entitlement_title_news_digest;

    public static int entitlement_title_puzzles = R.string.entitlement_title_puzzles;

    public static int entitlement_title_text_to_speech = R.string.entitlement_title_text_to_speech;

    public static int entitlement_title_unlimited_articles = R.string.entitlement_title_unlimited_articles;

    /**
     * The sub_ group, in alphabetical order, holds one field per R.string of the same name.
     * sub_cancel_purchase_title, sub_generic_error_title and the sub_subscribe_ entries are the
     * ones named as titles.
     */
    public static int sub_already_in_use = R.string.sub_already_in_use;

    public static int sub_already_purchased = R.string.sub_already_purchased;

    public static int sub_cancel_purchase_title = R.string.sub_cancel_purchase_title;

    public static int sub_cancelled = R.string.sub_cancelled;

    public static int sub_config_error = R.string.sub_config_error;

    public static int sub_credential_error = R.string.sub_credential_error;

    public static int sub_customer_info_error = R.string.sub_customer_info_error;

    public static int sub_generic_error_title = R.string.sub_generic_error_title;

    public static int sub_ineligible_error = R.string.sub_ineligible_error;

    public static int sub_insufficient_permission = R.string.sub_insufficient_permission;

    public static int sub_invalid_apple_key = R.string.sub_invalid_apple_key;

    public static int sub_invalid_error = R.string.sub_invalid_error;

    public static int sub_invalid_subscriber = R.string.sub_invalid_subscriber;

    public static int sub_invalid_used_id = R.string.sub_invalid_used_id;

    public static int sub_logout_anonymous_user = R.string.sub_logout_anonymous_user;

    public static int sub_network_error = R.string.sub_network_error;

    public static int sub_not_allowed = R.string.sub_not_allowed;

    public static int sub_not_available = R.string.sub_not_available;

    public static int sub_operation_in_progress = R.string.sub_operation_in_progress;

    public static int sub_payment_pending = R.string.sub_payment_pending;

    public static int sub_receipt_invalid = R.string.sub_receipt_invalid;

    public static int sub_receipt_missing = R.string.sub_receipt_missing;

    public static int sub_store_problem = R.string.sub_store_problem;

    /**
     * Five sub_subscribe_ strings, each ending in _title.
     */
    public static int sub_subscribe_already_subscribed_title = R.string.sub_subscribe_already_subscribed_title;

    public static int sub_subscribe_cant_continue_title = R.string.sub_subscribe_cant_continue_title;

    public static int sub_subscribe_no_available_title = R.string.sub_subscribe_no_available_title;

    public static int sub_subscribe_not_allowed_title = R.string.sub_subscribe_not_allowed_title;

    public static int sub_subscribe_wait_title = R.string.sub_subscribe_wait_title;

    public static int sub_subscriber_attr_error = R.string.sub_subscriber_attr_error;

    public static int sub_unexpected_response = R.string.sub_unexpected_response;

    public static int sub_unknown_backend_error = R.string.sub_unknown_backend_error;

    public static int sub_unknown_error = R.string.sub_unknown_error;

    public static int sub_unsupported = R.string.sub_unsupported;

    public static int sub_verification_error = R.string.sub_verification_error;

    /**
     * Four numbered line strings, subscription_1_line through subscription_4_line, in order.
     */
    public static int subscription_1_line = R.string.subscription_1_line;

    public static int subscription_2_line = R.string.subscription_2_line;

    public static int subscription_3_line = R.string.subscription_3_line;

    public static int subscription_4_line = R.string.subscription_4_line;

    /**
     * Labels for the annual and monthly options.
     */
    public static int subscription_annual = R.string.subscription_annual;

    public static int subscription_monthly = R.string.subscription_monthly;

    /**
     * Privacy, terms and terms-text strings, followed by the welcome title and subtitle.
     */
    public static int subscription_privacy = R.string.subscription_privacy;

    public static int subscription_terms = R.string.subscription_terms;

    public static int subscription_terms_text = R.string.subscription_terms_text;

    public static int subscription_welcome_subtitle = R.string.subscription_welcome_subtitle;

    public static int subscription_welcome_title = R.string.subscription_welcome_title;
}
