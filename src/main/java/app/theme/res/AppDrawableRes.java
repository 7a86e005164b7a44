/*
 * Drawable resource ID constants shared across the app, declared in ascending value order. Reading
 * a field gives an ID to pass to a drawable lookup, not an image.
 */
package app.theme.res;

public final class AppDrawableRes {
    public static int article_media_share_btn_bg = 2131230894;
    public static int dark_mode_house_ad = 2131231023;
    public static int following_house_ad = 2131231112;
    public static int ic_app_logo_no_background = 2131231126;
    public static int ic_arrow_back_article = 2131231128;
    public static int ic_arrow_back_podcast = 2131231130;
    public static int ic_arrow_back_primary = 2131231131;
    public static int ic_arrow_back_white = 2131231132;
    public static int ic_article_play = 2131231135;
    public static int ic_back_arrow = 2131231139;
    public static int ic_bookmarks = 2131231140;
    public static int ic_breaking = 2131231153;
    /**
     * The checkbox pair holds adjacent values, as do the header, launcher and mode-edit pairs.
     */
    public static int ic_checkbox_off = 2131231162;
    public static int ic_checkbox_on = 2131231163;
    public static int ic_close = 2131231167;
    public static int ic_comment = 2131231168;
    public static int ic_edit = 2131231181;
    public static int ic_exclusive = 2131231190;
    public static int ic_fab_delete = 2131231191;
    public static int ic_general_error_web = 2131231198;
    public static int ic_header_exclusive_offers = 2131231232;
    public static int ic_header_saved_articles = 2131231233;
    /**
     * The MyNewsDrawableRes pair ic_latest_news_default and ic_latest_news_selected sits just
     * below these two launcher values, at 2131231264 and 2131231265.
     */
    public static int ic_launcher_background = 2131231266;
    public static int ic_launcher_foreground = 2131231267;
    public static int ic_light_dark = 2131231268;
    public static int ic_menu = 2131231281;
    public static int ic_mode_edit = 2131231285;
    public static int ic_mode_edit_close = 2131231286;
    public static int ic_opinion = 2131231432;
    public static int ic_play = 2131231436;
    public static int ic_premium = 2131231451;
    public static int ic_profile_default_avatar = 2131231458;
    /**
     * ic_read at 2131231463 and ic_small_check at 2131231469 bracket the saved-articles pair from
     * MyNewsDrawableRes, so values in both tables must stay distinct when either table changes.
     */
    public static int ic_read = 2131231463;
    public static int ic_small_check = 2131231469;
    public static int ic_subscription = 2131231476;
    public static int ic_tapatag = 2131231479;
    public static int ic_teaser_arrow = 2131231480;
    public static int ic_topic_arrow = 2131231490;
    public static int ic_value_unlimited_articles = 2131231495;
    public static int placeholder_solid_gray = 2131231619;
    public static int shape_article_index_circle_background = 2131231676;
    public static int shape_article_index_filled_circle_background = 2131231677;
    public static int shape_divider_dotted = 2131231682;
    public static int shape_primary = 2131231689;
    public static int shape_round_background = 2131231691;
    public static int shape_rounded_dialog = 2131231696;
    public static int shape_rounded_red = 2131231698;
    public static int tag_house_ad = 2131231711;
}
