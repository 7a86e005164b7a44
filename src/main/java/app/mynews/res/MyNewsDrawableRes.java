/*
 * Drawable resource IDs for the my-news chips and tabs; none of these values repeats a value held
 * in AppDrawableRes.
 */
package app.mynews.res;

public final class MyNewsDrawableRes {
    public static int ic_latest_news_default = 2131231264;
    public static int ic_latest_news_selected = 2131231265;
    public static int ic_saved_articles_default = 2131231465;
    public static int ic_saved_articles_selected = 2131231466;
    public static int selector_chip_item = 2131231669;
    public static int shape_rounded_corners_default = 2131231694;
    public static int shape_rounded_corners_selected = 2131231695;
}
