/*
 * Boolean resource IDs for tablet-size and light-mode checks; each one is an ID passed to a
 * resource lookup, not the boolean itself.
 */
package app.theme.res;

public final class AppBoolRes {
    public static int is_10inch_tablet = 2131034120;
    public static int is_7inch_tablet = 2131034121;
    public static int is_light_mode = 2131034122;
    public static int is_tablet = 2131034123;
}
