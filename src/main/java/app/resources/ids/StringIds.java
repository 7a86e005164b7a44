/*
 * String resource ids kept as static int fields, grouped by name prefix into bottom navigation
 * labels, an external title, rate texts and download snackbar texts; the fields are not final, so
 * reads are not inlined.
 */
package app.resources.ids;

/**
 * String resource constants
 */
public final class StringIds {
    public static int main_bottom_nav_home_feed = 2132017701;
    public static int main_bottom_nav_premium = 2132017704;
    public static int main_bottom_nav_account = 2132017700;
    public static int main_bottom_nav_my_news = 2132017702;
    public static int main_bottom_nav_podcasts = 2132017703;

    public static int external_title = 2132017489;

    public static int rate_title = 2132017915;
    public static int rate_message = 2132017914;

    public static int snackbar_download_completed_btn = 2132017962;
    public static int snackbar_download_completed_message = 2132017963;
}
