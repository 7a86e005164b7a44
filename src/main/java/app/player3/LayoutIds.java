/*
 * Exposes the module's layout resource ids, copied from R into public static int fields when the
 * class is initialized; none is final, so a write from any code replaces the id that every later
 * reader gets.
 */
package app.player3;

public final class LayoutIds {

    /**
     * A layout id is passed to LayoutInflater.inflate(int, ViewGroup, boolean) or a similar call,
     * which builds the view tree described by that layout file.
     */
    public static int db_health_row_item = R.layout.db_health_row_item;
    public static int developer_options_dialog_view = R.layout.developer_options_dialog_view;
    public static int feedback_app = R.layout.feedback_app;
    public static int feedback_commenting = R.layout.feedback_commenting;
    public static int feedback_editorial = R.layout.feedback_editorial;
    public static int fragment_db_health = R.layout.fragment_db_health;
    public static int fragment_developer_options = R.layout.fragment_developer_options;
    public static int fragment_feedback = R.layout.fragment_feedback;
    public static int fragment_my_account = R.layout.fragment_my_account;
    public static int fragment_profile = R.layout.fragment_profile;
    public static int fragment_profile_content = R.layout.fragment_profile_content;
    public static int fragment_profile_entry = R.layout.fragment_profile_entry;
    public static int fragment_remote_config = R.layout.fragment_remote_config;
    public static int fragment_web_content = R.layout.fragment_web_content;
    public static int history_item = R.layout.history_item;
    /**
     * Field names repeat the resource names exactly, because R takes its field names from resource
     * file names; a renamed layout file needs the matching line here renamed too.
     */
    public static int myaccount_extras = R.layout.myaccount_extras;
    public static int myaccount_preferences = R.layout.myaccount_preferences;
    public static int myaccount_sso_logged = R.layout.myaccount_sso_logged;
    public static int myaccount_sso_not_logged = R.layout.myaccount_sso_not_logged;
    public static int myaccount_sso_not_verified = R.layout.myaccount_sso_not_verified;
    public static int myaccount_toolbar = R.layout.myaccount_toolbar;
    public static int myaccount_user_options = R.layout.myaccount_user_options;

}
