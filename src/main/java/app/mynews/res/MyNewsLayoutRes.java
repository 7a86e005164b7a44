/*
 * Layout resource IDs for the my-news screens, including three variants of the latest-news view:
 * default, migrated and no-content.
 */
package app.mynews.res;

public final class MyNewsLayoutRes {
    public static int fragment_latest_news = 2131558538;
    public static int fragment_mynews = 2131558542;
    public static int view_chip = 2131558735;
    public static int view_latest_news_default = 2131558747;
    public static int view_latest_news_migrated = 2131558749;
    public static int view_latest_news_no_content = 2131558750;
    public static int view_mynews_app_bar = 2131558752;
}
