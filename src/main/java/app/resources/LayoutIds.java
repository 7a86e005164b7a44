/*
 * Maps layout names to integer identifiers as public static int fields with no behaviour of their
 * own. The fields are not final, so they are not constant expressions: they cannot be switch case
 * labels, and a write from anywhere changes what every reader sees. Values are unique here and
 * across the other id classes.
 */
package app.resources;

public final class LayoutIds {
    public static int article_content_actionbar = 2131558438;
    public static int article_content_bottom_actionbar = 2131558439;
    public static int article_content_embedded = 2131558440;
    public static int article_content_factbox = 2131558441;
    public static int article_detail_lead_media = 2131558442;
    public static int article_detail_lead_media_opinion = 2131558443;
    public static int article_liveevent_content = 2131558444;
    public static int article_progress_loader = 2131558445;
    public static int article_webview_detail = 2131558446;
    public static int author_follow_item = 2131558447;
    public static int comment_count_content_type = 2131558462;
    public static int dialog_author_bio = 2131558490;
    public static int dialog_authors_follow = 2131558491;
    public static int dialog_text_resize = 2131558496;
    public static int fragment_article_detail = 2131558515;
    public static int fragment_article_puzzle = 2131558516;
    public static int fragment_article_wrapper = 2131558517;
    public static int fragment_comments = 2131558519;
    public static int include_article_detail_fact_box = 2131558574;
    public static int include_article_detail_lead_media_author = 2131558575;
    public static int include_bottom_actionbar = 2131558576;
    public static int include_comment_count_button = 2131558577;
    public static int include_image_content_caption = 2131558578;
    public static int overflowing_view = 2131558673;
    public static int progress_dialog_view = 2131558692;
    public static int taboola_feed_item = 2131558699;
    public static int taboola_feed_title = 2131558700;
    /**
     * This name breaks the alphabetical run, yet its value still continues the rising sequence:
     * 2131558700 above, 2131558704 here and 2131558734 below. Values follow declaration order, not
     * name order, so sorting by name does not sort by id.
     */
    public static int melsadex_container = 2131558704;
    public static int view_article_more_tags = 2131558734;
    public static int view_cover_content_layout = 2131558736;
    public static int view_metered_paywall = 2131558751;
    public static int view_paywall_content_type = 2131558758;
    public static int web_error_view = 2131558782;
}
