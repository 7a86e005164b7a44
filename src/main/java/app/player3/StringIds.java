/*
 * Exposes the module's string resource ids, copied from R, as public static int fields that other
 * code reads through this class. Each field gets its value once, during class initialization, and
 * because none is final, any code can overwrite it. The ints are ids, not text: the text comes
 * from the app's resources for the current configuration.
 */
package app.player3;

public final class StringIds {

    /**
     * Context.getString(int) or TextView.setText(int) turns one of these ids into text in the
     * device's current locale, so the same id yields different text for each translation.
     */
    public static int dev_mode = R.string.dev_mode;
    public static int developer_address_hint = R.string.developer_address_hint;
    public static int developer_dialog_add_button = R.string.developer_dialog_add_button;
    public static int developer_dialog_cancel_button = R.string.developer_dialog_cancel_button;
    public static int developer_option_url_added = R.string.developer_option_url_added;
    public static int developer_option_url_exist = R.string.developer_option_url_exist;
    public static int developer_option_url_invalid = R.string.developer_option_url_invalid;
    public static int developer_options_db_health_could_not_refresh = R.string.developer_options_db_health_could_not_refresh;
    public static int developer_options_db_health_refreshed = R.string.developer_options_db_health_refreshed;
    public static int developer_options_db_health_title = R.string.developer_options_db_health_title;
    public static int developer_options_remote_configs_title = R.string.developer_options_remote_configs_title;
    public static int developer_options_share_channel_id_title = R.string.developer_options_share_channel_id_title;
    public static int developer_options_title = R.string.developer_options_title;
    public static int developer_title_hint = R.string.developer_title_hint;
    /**
     * These ids cannot appear as case labels in a switch statement, because a non-final static
     * field is not a constant expression; compare them with if and == instead.
     */
    public static int email_app_subject = R.string.email_app_subject;
    public static int email_commenting_subject = R.string.email_commenting_subject;
    public static int email_content = R.string.email_content;
    public static int feedback_app_text = R.string.feedback_app_text;
    public static int feedback_app_title = R.string.feedback_app_title;
    public static int feedback_begin = R.string.feedback_begin;
    public static int feedback_commenting_rules = R.string.feedback_commenting_rules;
    public static int feedback_commenting_text = R.string.feedback_commenting_text;
    public static int feedback_commenting_title = R.string.feedback_commenting_title;
    public static int feedback_editorial_text = R.string.feedback_editorial_text;
    public static int feedback_editorial_title = R.string.feedback_editorial_title;
    public static int feedback_email = R.string.feedback_email;
    /**
     * Reading any field first runs this class's static initializer, so a reader gets the value
     * copied from R rather than the int default of zero.
     */
    public static int myaccount_api_endpoint = R.string.myaccount_api_endpoint;
    public static int myaccount_dark_mode = R.string.myaccount_dark_mode;
    public static int myaccount_developer_options = R.string.myaccount_developer_options;
    public static int myaccount_extras = R.string.myaccount_extras;
    public static int myaccount_feedback = R.string.myaccount_feedback;
    public static int myaccount_logout = R.string.myaccount_logout;
    public static int myaccount_my_details = R.string.myaccount_my_details;
    public static int myaccount_my_privacy = R.string.myaccount_my_privacy;
    public static int myaccount_notifications = R.string.myaccount_notifications;
    public static int myaccount_preferences = R.string.myaccount_preferences;
    public static int myaccount_privacy_policy = R.string.myaccount_privacy_policy;
    /**
     * Resource ids are assigned at build time and may change between builds, so do not store these
     * ints anywhere that outlives an app update; keep the resource name or the resolved text
     * instead.
     */
    public static int myaccount_share_this_app = R.string.myaccount_share_this_app;
    public static int myaccount_sso_already_verified = R.string.myaccount_sso_already_verified;
    public static int myaccount_sso_avatar_content_desc = R.string.myaccount_sso_avatar_content_desc;
    public static int myaccount_sso_awaiting = R.string.myaccount_sso_awaiting;
    public static int myaccount_sso_login_or_register = R.string.myaccount_sso_login_or_register;
    public static int myaccount_sso_more_info = R.string.myaccount_sso_more_info;
    public static int myaccount_sso_not_logged_label = R.string.myaccount_sso_not_logged_label;
    public static int myaccount_terms = R.string.myaccount_terms;
    public static int myaccount_toolbar_title = R.string.myaccount_toolbar_title;
    public static int myaccount_user_options = R.string.myaccount_user_options;
    public static int myaccount_version = R.string.myaccount_version;
    /**
     * Each field is spelled exactly like its resource name, since R takes field names from
     * resource names; renaming a string resource means renaming its field here, or compilation
     * fails.
     */
    public static int play_store_terms = R.string.play_store_terms;
    public static int share_app_text = R.string.share_app_text;
    public static int terms_policy_title_edditorial_feedback = R.string.terms_policy_title_edditorial_feedback;
    public static int terms_policy_title_house_rules = R.string.terms_policy_title_house_rules;
    public static int terms_policy_title_privacy_policy = R.string.terms_policy_title_privacy_policy;
    public static int terms_policy_title_terms_conditions = R.string.terms_policy_title_terms_conditions;
    /**
     * Unless some code reassigns a field, it holds the same int as its R.string counterpart, so
     * either can be passed to the same resource lookup.
     */
    public static int theme_picker_cancel_btn = R.string.theme_picker_cancel_btn;
    public static int theme_picker_dark = R.string.theme_picker_dark;
    public static int theme_picker_light = R.string.theme_picker_light;
    public static int theme_picker_set_by_battery = R.string.theme_picker_set_by_battery;
    public static int theme_picker_system_default = R.string.theme_picker_system_default;
    public static int theme_picker_title = R.string.theme_picker_title;
    /**
     * Text resolved from these ids follows the current configuration, so text read once and cached
     * will not follow a later locale change unless it is read again.
     */
    public static int trinity_mirror_activity_profile_title = R.string.trinity_mirror_activity_profile_title;
    public static int trinity_mirror_profile_button_reset = R.string.trinity_mirror_profile_button_reset;
    public static int trinity_mirror_profile_content_desc_apple = R.string.trinity_mirror_profile_content_desc_apple;
    public static int trinity_mirror_profile_content_desc_email = R.string.trinity_mirror_profile_content_desc_email;
    public static int trinity_mirror_profile_content_desc_facebook = R.string.trinity_mirror_profile_content_desc_facebook;
    public static int trinity_mirror_profile_content_desc_gmail = R.string.trinity_mirror_profile_content_desc_gmail;
    public static int trinity_mirror_profile_content_desc_twitter = R.string.trinity_mirror_profile_content_desc_twitter;
    public static int trinity_mirror_profile_delete_account = R.string.trinity_mirror_profile_delete_account;
    /**
     * Adding a string resource adds an R.string field only; it is reachable through this class
     * only after a line like the ones above is added here.
     */
    public static int trinity_mirror_profile_delete_account_button = R.string.trinity_mirror_profile_delete_account_button;

}
