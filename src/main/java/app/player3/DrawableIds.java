/*
 * Exposes the module's drawable resource ids, copied from R, as public static int fields. Each
 * value is set once when the class is initialized and stays writable, because no field is final.
 */
package app.player3;

public final class DrawableIds {

    /**
     * Each value is an int id, not an image; it becomes a Drawable through the app's Resources,
     * for example Context.getDrawable(int) or ImageView.setImageResource(int).
     */
    public static int ic_add = R.drawable.ic_add;
    public static int ic_db_health_clean = R.drawable.ic_db_health_clean;
    public static int ic_db_health_refresh = R.drawable.ic_db_health_refresh;
    public static int ic_db_health_share = R.drawable.ic_db_health_share;
    public static int ic_myaccount_dark_mode = R.drawable.ic_myaccount_dark_mode;
    public static int ic_myaccount_default_avatar = R.drawable.ic_myaccount_default_avatar;
    public static int ic_myaccount_feedback = R.drawable.ic_myaccount_feedback;
    public static int ic_myaccount_my_details = R.drawable.ic_myaccount_my_details;
    public static int ic_myaccount_notifications = R.drawable.ic_myaccount_notifications;
    public static int ic_myaccount_privacy = R.drawable.ic_myaccount_privacy;
    public static int ic_myaccount_privacy_policy = R.drawable.ic_myaccount_privacy_policy;
    public static int ic_myaccount_share = R.drawable.ic_myaccount_share;
    public static int ic_myaccount_terms = R.drawable.ic_myaccount_terms;
    public static int ic_myaccount_user_not_verified = R.drawable.ic_myaccount_user_not_verified;
    public static int ic_myaccount_version = R.drawable.ic_myaccount_version;
    /**
     * Renaming or deleting a drawable resource removes its R field, and this class then stops
     * compiling until the matching line here is changed too.
     */
    public static int ic_profile_account_apple = R.drawable.ic_profile_account_apple;
    public static int ic_profile_account_facebook = R.drawable.ic_profile_account_facebook;
    public static int ic_profile_account_gmail = R.drawable.ic_profile_account_gmail;
    public static int ic_profile_account_mail = R.drawable.ic_profile_account_mail;
    public static int ic_profile_account_twitter = R.drawable.ic_profile_account_twitter;
    public static int ic_profile_field_account = R.drawable.ic_profile_field_account;
    public static int ic_profile_field_mail = R.drawable.ic_profile_field_mail;
    public static int ic_profile_field_password = R.drawable.ic_profile_field_password;

}
