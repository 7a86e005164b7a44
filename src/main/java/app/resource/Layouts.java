/*
 * Holds layout resource IDs for home feed items, teaser views and in-feed placements. Inflate them
 * with LayoutInflater, because the numbers are IDs and not layout data.
 */
package app.resource;

public final class Layouts {
    public static int include_in_feed_placement = 2131558579;
    public static int topic_bottom_spacing_item = 2131558710;
    public static int view_home_feed_footer = 2131558740;
    public static int view_home_feed_topic_button = 2131558743;
    public static int view_home_feed_topic_label = 2131558744;
    public static int view_horizontal_teaser = 2131558745;
    public static int view_in_feed_placement_container = 2131558746;
    public static int view_latest_news_label = 2131558748;
    public static int view_vertical_teaser = 2131558781;
}
