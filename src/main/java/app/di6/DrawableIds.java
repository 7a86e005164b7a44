/*
 * Static integer ids for drawable resources: two app logo variants, a launcher foreground, an
 * entitlement icon, a premium header and a notification status bar image.
 */
package app.di6;

public final class DrawableIds {
    public static int ic_app_logo = 2131231125;
    public static int ic_app_logo_no_background = 2131231126;
    public static int ic_entitlement_news_digest = 2131231184;
    public static int ic_launcher_foreground = 2131231267;
    public static int ic_premium_header = 2131231452;
    public static int notification_status_bar = 2131231612;
}
