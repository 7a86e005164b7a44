/*
 * Holds integer resource ids for dimension entries (sizes, margins, paddings and widths) as public
 * static fields, each set from a numeric literal when the class is initialized. The class has no
 * methods and no instance state. Callers read a field and pass the number on wherever a dimension
 * id is expected. The fields are not final, so they are not compile-time constants: each read
 * fetches the current value, any code can reassign a field, and no field can serve as a switch
 * case label.
 */
package app.auth.resources;

public final class AuthDimens {
    /**
     * Names are listed in character order and their values strictly increase down the list, from
     * 2131165304 here to 2131166315 at the end, so no two fields share a value; a new entry keeps
     * that order only if its number falls between those of its neighbours.
     */
    public static int button_done_minwidth = 2131165304;
    public static int button_reset_minwidth = 2131165305;
    public static int button_retry_minwidth = 2131165306;
    public static int login_dialog_button_margin_top = 2131165549;
    public static int login_dialog_ic_close_padding = 2131165550;
    public static int login_dialog_margin_top = 2131165551;
    public static int login_dialog_min_width = 2131165552;
    public static int login_dialog_title_margin_end = 2131165553;
    public static int login_dialog_title_margin_start = 2131165554;
    public static int login_dialog_title_margin_top = 2131165555;
    public static int min_button_size = 2131165961;
    public static int min_button_width_size = 2131165962;
    public static int registration_button_width = 2131166243;
    public static int sso_notice_centre_close_button_margin_bottom = 2131166254;
    public static int sso_notice_centre_close_button_margin_top = 2131166255;
    public static int sso_notice_centre_divider_margin_top = 2131166256;
    public static int sso_notice_centre_main_text_margin_end = 2131166257;
    public static int sso_notice_centre_main_text_margin_start = 2131166258;
    public static int sso_notice_centre_main_text_margin_top = 2131166259;
    public static int sso_notice_centre_min_width = 2131166260;
    public static int sso_notice_centre_title_margin_end = 2131166261;
    public static int sso_notice_centre_title_margin_start = 2131166262;
    public static int sso_notice_centre_title_margin_top = 2131166263;
    public static int sso_success_check_height = 2131166264;
    public static int sso_success_check_width = 2131166265;
    public static int sso_username_dialog_min_width = 2131166266;
    public static int trinity_mirror_gap_button = 2131166302;
    /**
     * The gap fields rise in steps of one, 2131166302 through 2131166306, in the character order
     * of their names, so extra_big precedes extra_extra_big whatever sizes the names suggest.
     */
    public static int trinity_mirror_gap_extra_big = 2131166303;
    public static int trinity_mirror_gap_extra_extra_big = 2131166304;
    public static int trinity_mirror_gap_extra_extra_extra_big = 2131166305;
    public static int trinity_mirror_gap_form = 2131166306;
    public static int trinity_mirror_login_or_register_button_gap = 2131166310;
    public static int trinity_mirror_login_or_register_button_top_margin = 2131166311;
    public static int trinity_mirror_login_or_register_intro_text_side_margin = 2131166312;
    public static int trinity_mirror_login_or_register_intro_text_top_margin = 2131166313;
    public static int trinity_mirror_login_or_register_note_top_margin = 2131166314;
    public static int trinity_mirror_login_or_register_social_text_top_margin = 2131166315;
}
