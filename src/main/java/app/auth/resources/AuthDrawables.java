/*
 * Holds integer resource ids for drawable entries (icons, dots and selectors) as public static
 * fields set from literals; names are in character order and values strictly increase from
 * 2131231024 to 2131231708, so each value is distinct within the class.
 */
package app.auth.resources;

public final class AuthDrawables {
    public static int default_dot = 2131231024;
    public static int ic_close = 2131231167;
    public static int ic_delete_warning = 2131231173;
    public static int ic_done = 2131231177;
    public static int ic_facebook = 2131231193;
    public static int ic_forgot_password_error = 2131231195;
    public static int ic_forgot_password_success = 2131231196;
    public static int ic_google = 2131231199;
    public static int ic_login_person = 2131231271;
    public static int ic_register = 2131231464;
    public static int ic_value_comment = 2131231494;
    public static int selected_dot = 2131231668;
    public static int selector_facebook = 2131231670;
    public static int selector_google = 2131231671;
    public static int selector_primary_only = 2131231675;
    public static int tab_selector = 2131231708;
}
