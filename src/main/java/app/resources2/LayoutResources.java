/*
 * Exposes integer identifiers for a premium tab fragment and its views as static fields. Being
 * non-final, they are read at run time and can be reassigned.
 */
package app.resources2;

public final class LayoutResources {

    public static int fragment_premium_tab = 2131558551;

    public static int view_premium_content = 2131558762;

    public static int view_premium_feature = 2131558763;

    public static int view_premium_header = 2131558764;

    public static int view_premium_label = 2131558765;

    public static int view_premium_subscription = 2131558766;

    public static int view_rounded_head = 2131558769;
}
