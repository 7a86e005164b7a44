/*
 * Holds integer ids for layout entries (dialogs, fragments and reusable views) as public static
 * fields set from literals, so a caller reads one field to get the id for a layout. Names are in
 * character order and values strictly increase from 2131558489 to 2131558780, which keeps each
 * value unique within the class.
 */
package app.auth.resources;

public final class AuthLayouts {
    public static int dialog_auth_container = 2131558489;
    public static int dialog_delete_account = 2131558492;
    public static int dialog_deleted_account_notification = 2131558493;
    public static int dialog_notice_centre = 2131558494;
    public static int dialog_username = 2131558497;
    public static int fragment_account_created = 2131558513;
    public static int fragment_auth_entry = 2131558518;
    /**
     * fragment_delete_error, fragment_delete_loading and fragment_delete_main_content reuse
     * AuthIds names but hold the layout numbers 2131558521 to 2131558523, not the AuthIds values
     * 2131362446 to 2131362448.
     */
    public static int fragment_delete_error = 2131558521;
    public static int fragment_delete_loading = 2131558522;
    public static int fragment_delete_main_content = 2131558523;
    public static int fragment_email_verification = 2131558526;
    public static int fragment_email_verification_error_with_two_buttons = 2131558527;
    public static int fragment_email_verification_initial = 2131558528;
    public static int fragment_email_verification_success = 2131558529;
    public static int fragment_email_verification_with_single_button = 2131558530;
    public static int fragment_forgot_password = 2131558532;
    public static int fragment_forgot_password_error = 2131558533;
    public static int fragment_forgot_password_success = 2131558534;
    public static int fragment_form = 2131558535;
    public static int fragment_login_email = 2131558539;
    public static int fragment_register_email = 2131558555;
    public static int fragment_update_password = 2131558562;
    /**
     * The view_ fields run from 2131558767 to 2131558780 and keep character order like the rest:
     * view_register_combo_field_def sorts before view_register_field_def because c precedes f.
     */
    public static int view_register_combo_field_def = 2131558767;
    public static int view_register_field_def = 2131558768;
    public static int view_row_hint_chooser = 2131558771;
    public static int view_row_hint_chooser_resume = 2131558772;
    public static int view_update_password_error = 2131558777;
    public static int view_update_password_reset = 2131558778;
    public static int view_update_password_success = 2131558779;
    public static int view_value_item = 2131558780;
}
