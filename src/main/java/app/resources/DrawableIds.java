/*
 * Maps drawable names to integer identifiers as public static, non-final int fields. They are read
 * at run time rather than inlined, they cannot serve as switch case labels, and any code can
 * reassign them. Values rise in declaration order and are distinct within this class and across
 * the other id classes.
 */
package app.resources;

public final class DrawableIds {
    public static int article_author_bg = 2131230891;
    public static int article_detail_toolbar_bg = 2131230892;
    public static int article_media_btn_bg = 2131230893;
    /**
     * The ids jump here from 2131230893 to 2131231030, so the values do not form a dense range.
     * Each one must be taken from its field, not computed by an offset from another.
     */
    public static int divider_horizontal_more_tags = 2131231030;
    public static int ic_action_bar_comment = 2131231117;
    public static int ic_action_bar_not_saved_article = 2131231118;
    public static int ic_action_bar_saved_article = 2131231119;
    public static int ic_action_bar_share = 2131231120;
    public static int ic_action_bar_wave = 2131231121;
    public static int ic_app_logo_no_background = 2131231126;
    public static int ic_article_tag = 2131231136;
    public static int ic_bottom_action_bar_comment = 2131231141;
    public static int ic_bottom_action_bar_not_saved_article = 2131231142;
    public static int ic_bottom_action_bar_saved_article = 2131231143;
    public static int ic_bottom_action_bar_share = 2131231144;
    public static int ic_fab_gallery = 2131231192;
    public static int ic_placeholder_article_author = 2131231435;
    public static int ic_share = 2131231468;
    public static int ic_taboola_ad = 2131231478;
    public static int ic_thumbs_up_blue = 2131231487;
    public static int ic_thumbs_up_light = 2131231488;
    public static int loading_dialog = 2131231514;
    public static int placeholder_solid_gray_article_detail = 2131231620;
    public static int placeholder_solid_gray_article_detail_flat_corners = 2131231621;
    public static int selector_locked_paywall_button_background = 2131231672;
    public static int shape_default_paywall_background = 2131231678;
    public static int shape_duration = 2131231683;
    public static int shape_final_paywall_background = 2131231684;
    public static int shape_image_content_caption_bg = 2131231685;
    public static int shape_locked_paywall_button_background = 2131231686;
    public static int shape_locked_paywall_button_pressed_background = 2131231687;
    public static int shape_opinion = 2131231688;
    public static int shape_subtype_standard = 2131231701;
    public static int shape_subtype_with_border = 2131231702;
    /**
     * A field with this same name exists in ViewIds, but the values differ (2131231710 here,
     * 2131363155 there). The class qualifier therefore decides which id a reference gets.
     */
    public static int taboola_shadow_top = 2131231710;
}
