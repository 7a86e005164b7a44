/*
 * Font resource IDs for two Roboto weights.
 */
package app.theme.res;

public final class AppFontRes {
    public static int roboto_extra_bold = 2131296258;
    public static int roboto_medium = 2131296259;
}
