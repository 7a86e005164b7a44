/*
 * Holds integer ids for string entries (dialog and button labels, field hints, error messages and
 * screen texts) as public static fields set from literals. Each field stores only a number naming
 * a string entry, not the text, so a field whose name ends in _app_id likewise holds an id rather
 * than that string's content. Names are in character order and values strictly increase from
 * 2132017190 to 2132018290, so no two fields share a value. As in the other tables here, the
 * fields are non-final and can be reassigned.
 */
package app.auth.resources;

public final class AuthStrings {
    public static int app_name = 2132017190;
    /**
     * The delete_account_ group runs from 2132017366 to 2132017370 and the deleted_account_ group
     * from 2132017372 to 2132017374; the names differ only by the d before the underscore, so
     * picking the wrong one yields a valid but different string id rather than an error.
     */
    public static int delete_account_button = 2132017366;
    public static int delete_account_cancel_button = 2132017367;
    public static int delete_account_text = 2132017368;
    public static int delete_account_title = 2132017369;
    public static int delete_account_warning = 2132017370;
    public static int deleted_account_button = 2132017372;
    public static int deleted_account_text = 2132017373;
    public static int deleted_account_title = 2132017374;
    public static int facebook_app_id = 2132017492;
    /**
     * The login_dialog_ entries run consecutively in name order, from 2132017677 to signin_button
     * at 2132017682.
     */
    public static int login_dialog_dialog_text = 2132017677;
    public static int login_dialog_email_button_text = 2132017678;
    public static int login_dialog_facebook_button_text = 2132017679;
    public static int login_dialog_google_button_text = 2132017680;
    public static int login_dialog_register_button_text = 2132017681;
    public static int login_dialog_signin_button = 2132017682;
    /**
     * registration_privacy_highlight, registration_terms_highlight and registration_terms_text are
     * consecutive, 2132017916 to 2132017918; the consent entries further down, 2132018137 to
     * 2132018139, carry a different prefix and different values.
     */
    public static int registration_privacy_highlight = 2132017916;
    public static int registration_terms_highlight = 2132017917;
    public static int registration_terms_text = 2132017918;
    public static int sso_field_screen_name = 2132017968;
    public static int sso_notice_centre_dialog_close_button = 2132017969;
    public static int sso_notice_centre_dialog_title = 2132017970;
    public static int sso_profile_reload = 2132017971;
    public static int sso_profile_update = 2132017972;
    /**
     * sso_username_dialog__done_title has two underscores before done, and that spelling sorts it
     * (2132017973) before sso_username_dialog_title (2132017974) because underscore precedes t;
     * references must use the name exactly as written.
     */
    public static int sso_username_dialog__done_title = 2132017973;
    public static int sso_username_dialog_title = 2132017974;
    public static int sso_username_done_button = 2132017975;
    public static int sso_username_save_button = 2132017976;
    public static int sso_username_validating = 2132017977;
    /**
     * The account_created_ block is fifteen consecutive ids, 2132018063 to 2132018077; note
     * precedes note2 because a name that is a prefix of another sorts first.
     */
    public static int trinity_mirror_account_created_button_done = 2132018063;
    public static int trinity_mirror_account_created_button_resend = 2132018064;
    public static int trinity_mirror_account_created_button_sent = 2132018065;
    public static int trinity_mirror_account_created_button_start_again = 2132018066;
    public static int trinity_mirror_account_created_email_sent = 2132018067;
    public static int trinity_mirror_account_created_header = 2132018068;
    public static int trinity_mirror_account_created_not_received = 2132018069;
    public static int trinity_mirror_account_created_note = 2132018070;
    public static int trinity_mirror_account_created_note2 = 2132018071;
    public static int trinity_mirror_account_created_please_click = 2132018072;
    public static int trinity_mirror_account_created_resending = 2132018073;
    public static int trinity_mirror_account_created_subtitle1 = 2132018074;
    public static int trinity_mirror_account_created_subtitle2 = 2132018075;
    public static int trinity_mirror_account_created_tap_resend = 2132018076;
    public static int trinity_mirror_account_created_toolbar = 2132018077;
    public static int trinity_mirror_email_verification_header1 = 2132018079;
    public static int trinity_mirror_email_verification_header2 = 2132018080;
    public static int trinity_mirror_email_verification_success_text = 2132018081;
    public static int trinity_mirror_email_verification_success_title = 2132018082;
    public static int trinity_mirror_error_invalid_email_address = 2132018089;
    public static int trinity_mirror_error_not_empty = 2132018092;
    public static int trinity_mirror_error_not_maching_value = 2132018093;
    public static int trinity_mirror_error_site_account_linking = 2132018094;
    public static int trinity_mirror_field_confirm_password = 2132018095;
    public static int trinity_mirror_field_display_name = 2132018096;
    public static int trinity_mirror_field_email = 2132018097;
    public static int trinity_mirror_field_last_name = 2132018098;
    public static int trinity_mirror_field_name = 2132018099;
    public static int trinity_mirror_field_password = 2132018100;
    /**
     * forget_done, forget_reset and forget_retry (2132018101 to 2132018103) come before the
     * forgot_password_ titles (2132018104 to 2132018106) because e precedes o in forget versus
     * forgot.
     */
    public static int trinity_mirror_forget_done = 2132018101;
    public static int trinity_mirror_forget_reset = 2132018102;
    public static int trinity_mirror_forget_retry = 2132018103;
    public static int trinity_mirror_forgot_password_error_title = 2132018104;
    public static int trinity_mirror_forgot_password_success_title = 2132018105;
    public static int trinity_mirror_forgot_password_title = 2132018106;
    public static int trinity_mirror_login = 2132018108;
    public static int trinity_mirror_login_button = 2132018109;
    public static int trinity_mirror_login_email = 2132018110;
    public static int trinity_mirror_login_email_forgot_button = 2132018111;
    public static int trinity_mirror_login_email_login_button = 2132018112;
    public static int trinity_mirror_login_email_title = 2132018113;
    public static int trinity_mirror_login_hint_email = 2132018114;
    public static int trinity_mirror_login_hint_password = 2132018115;
    /**
     * The register_ entries end with register_with_social at 2132018136 and are followed by
     * registration_consent_ at 2132018137, since underscore sorts before a.
     */
    public static int trinity_mirror_register = 2132018124;
    public static int trinity_mirror_register_button = 2132018125;
    public static int trinity_mirror_register_email_continue_button = 2132018126;
    public static int trinity_mirror_register_email_register_button = 2132018127;
    public static int trinity_mirror_register_email_reset_button = 2132018128;
    public static int trinity_mirror_register_form_note = 2132018129;
    public static int trinity_mirror_register_form_optional_title = 2132018130;
    public static int trinity_mirror_register_form_subtitle = 2132018131;
    public static int trinity_mirror_register_form_title = 2132018132;
    public static int trinity_mirror_register_subtitle = 2132018133;
    public static int trinity_mirror_register_title = 2132018134;
    public static int trinity_mirror_register_with_email = 2132018135;
    public static int trinity_mirror_register_with_social = 2132018136;
    public static int trinity_mirror_registration_consent_clickable_privacy = 2132018137;
    public static int trinity_mirror_registration_consent_clickable_tc = 2132018138;
    public static int trinity_mirror_registration_consent_text = 2132018139;
    /**
     * The reset_ entries span 2132018140 to 2132018150: reset_body_ first, then reset_password_
     * with its own error and success pairs, then reset_subtitle and reset_title.
     */
    public static int trinity_mirror_reset_body_subtitle = 2132018140;
    public static int trinity_mirror_reset_body_title = 2132018141;
    public static int trinity_mirror_reset_password_desc = 2132018142;
    public static int trinity_mirror_reset_password_error_desc = 2132018143;
    public static int trinity_mirror_reset_password_error_title = 2132018144;
    public static int trinity_mirror_reset_password_subtitle = 2132018145;
    public static int trinity_mirror_reset_password_success_desc = 2132018146;
    public static int trinity_mirror_reset_password_success_title = 2132018147;
    public static int trinity_mirror_reset_password_title = 2132018148;
    public static int trinity_mirror_reset_subtitle = 2132018149;
    public static int trinity_mirror_reset_title = 2132018150;
    public static int trinity_mirror_send = 2132018151;
    public static int trinity_mirror_sign_in_details = 2132018152;
    public static int trinity_mirror_sign_in_details_subtitle = 2132018153;
    public static int trinity_mirror_sign_in_subtitle = 2132018154;
    public static int trinity_mirror_sign_in_title = 2132018155;
    public static int trinity_mirror_update_password_button_reset = 2132018160;
    public static int trinity_mirror_update_password_error = 2132018161;
    public static int trinity_mirror_update_password_header1 = 2132018162;
    public static int trinity_mirror_update_password_loading = 2132018163;
    public static int trinity_mirror_update_password_requirements = 2132018164;
    public static int trinity_mirror_update_password_success_text = 2132018165;
    public static int trinity_mirror_update_password_success_title = 2132018166;
    /**
     * The verification_ block pairs a _text id with a _title id for each state, with the text id
     * one below its title, as in blocked_text 2132018169 and blocked_title 2132018170. The four
     * button_ ids, 2132018171 to 2132018174, sit between blocked and expired in name order.
     */
    public static int trinity_mirror_verification_already_used_link_text = 2132018167;
    public static int trinity_mirror_verification_already_used_link_title = 2132018168;
    public static int trinity_mirror_verification_blocked_text = 2132018169;
    public static int trinity_mirror_verification_blocked_title = 2132018170;
    public static int trinity_mirror_verification_button_done = 2132018171;
    public static int trinity_mirror_verification_button_finish = 2132018172;
    public static int trinity_mirror_verification_button_later = 2132018173;
    public static int trinity_mirror_verification_button_verify = 2132018174;
    public static int trinity_mirror_verification_expired_text = 2132018175;
    public static int trinity_mirror_verification_expired_title = 2132018176;
    public static int trinity_mirror_verification_initial_text = 2132018177;
    public static int trinity_mirror_verification_initial_title = 2132018178;
    public static int trinity_mirror_verification_invalid_link_text = 2132018179;
    public static int trinity_mirror_verification_invalid_link_title = 2132018180;
    public static int trinity_mirror_verification_locked_text = 2132018181;
    public static int trinity_mirror_verification_locked_title = 2132018182;
    public static int trinity_mirror_verification_no_connection_text = 2132018183;
    public static int trinity_mirror_verification_no_connection_title = 2132018184;
    public static int trinity_mirror_verification_non_exist_text = 2132018185;
    public static int trinity_mirror_verification_non_exist_title = 2132018186;
    public static int trinity_mirror_verification_verified_text = 2132018187;
    public static int trinity_mirror_verification_verified_title = 2132018188;
    /**
     * verify_done, verify_subtitle and verify_title (2132018189 to 2132018191) are separate from
     * verification_button_done at 2132018171 despite the similar names.
     */
    public static int trinity_mirror_verify_done = 2132018189;
    public static int trinity_mirror_verify_subtitle = 2132018190;
    public static int trinity_mirror_verify_title = 2132018191;
    /**
     * The value_proposition_ entries close the class, running from 2132018283 to 2132018290. The
     * register_subtitle_ fields come before the register_title_ fields, so each subtitle id is
     * three below its title, as in commenting at 2132018285 and 2132018288.
     */
    public static int value_proposition_default_subtitle = 2132018283;
    public static int value_proposition_default_title = 2132018284;
    public static int value_proposition_register_subtitle_commenting = 2132018285;
    public static int value_proposition_register_subtitle_personalise = 2132018286;
    public static int value_proposition_register_subtitle_saved_articles = 2132018287;
    public static int value_proposition_register_title_commenting = 2132018288;
    public static int value_proposition_register_title_personalise = 2132018289;
    public static int value_proposition_register_title_saved_articles = 2132018290;
}
