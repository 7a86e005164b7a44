/*
 * Holds string resource IDs for teaser button labels, tooltips, the feed footer and topic text,
 * each resolved with Context.getString. A separate Strings class in app.resource.string holds more
 * IDs under the same simple name, so imports must pick the right one.
 */
package app.resource;

public final class Strings {
    public static int animatedbutton_text_checked = 2132017187;
    public static int animatedbutton_text_unchecked = 2132017188;
    public static int article_bottom_toolbar_comments_tooltip = 2132017194;
    public static int article_bottom_toolbar_saved_articles_tooltip = 2132017196;
    public static int home_feed_footer_header = 2132017539;
    public static int home_feed_footer_message = 2132017540;
    public static int latest_news_label = 2132017655;
    public static int teaser_comments_tooltip = 2132018041;
    public static int teaser_saved_articles_tooltip = 2132018044;
    public static int topic_continue_text = 2132018061;
    public static int trending_title = 2132018062;
}
