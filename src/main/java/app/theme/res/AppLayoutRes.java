/*
 * Layout resource IDs for shared views, including three house-ad layouts, the general error view
 * and the advert container.
 */
package app.theme.res;

public final class AppLayoutRes {
    public static int general_error_view = 2131558566;
    public static int houseads_light_dark = 2131558568;
    public static int houseads_tap_a_tag = 2131558569;
    public static int houseads_tap_follow = 2131558570;
    public static int mpu_advert_container = 2131558603;
    public static int view_appbar = 2131558733;
    public static int view_rounded_top = 2131558770;
    public static int view_two_line = 2131558776;
}
