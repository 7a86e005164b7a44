/*
 * Maps string names to integer identifiers, one public static int field per name, with no methods
 * or shared state. The fields are not final, so Java does not treat them as compile-time
 * constants: they are read at run time, cannot serve as switch case labels, and can be reassigned
 * by any code. Values rise in declaration order, are distinct within the class, and fall in a
 * range that no other id class uses.
 */
package app.resources;

public final class StringIds {
    public static int article_bottom_toolbar_comments_content_desc = 2132017192;
    public static int article_bottom_toolbar_comments_text = 2132017193;
    public static int article_bottom_toolbar_comments_tooltip = 2132017194;
    public static int article_bottom_toolbar_saved_articles_content_desc = 2132017195;
    public static int article_bottom_toolbar_saved_articles_tooltip = 2132017196;
    public static int article_bottom_toolbar_share_content_desc = 2132017197;
    public static int article_bottom_toolbar_share_tooltip = 2132017198;
    public static int article_bottom_toolbar_text_resize_content_desc = 2132017199;
    public static int article_bottom_toolbar_text_resize_text = 2132017200;
    public static int article_bottom_toolbar_text_resize_tooltip = 2132017201;
    public static int article_content_cover_gallery_content_desc = 2132017202;
    public static int article_content_cover_gallery_tooltip = 2132017203;
    public static int article_content_cover_video_content_desc = 2132017204;
    public static int article_content_cover_video_tooltip = 2132017205;
    public static int article_content_factbox_advertiser_content = 2132017206;
    /**
     * A field with this same name exists in ViewIds with a different value (2131361943 there,
     * 2132017207 here). Importing or qualifying the wrong class compiles without error but yields
     * the other id.
     */
    public static int article_content_factbox_affiliate = 2132017207;
    public static int article_content_factbox_association_with = 2132017208;
    public static int article_content_factbox_partnership_with = 2132017209;
    public static int article_content_factbox_sponsored_by = 2132017210;
    public static int article_detail = 2132017211;
    public static int article_detail_author_by = 2132017212;
    public static int article_detail_author_image = 2132017213;
    public static int article_detail_author_name = 2132017214;
    public static int article_detail_credit = 2132017215;
    /**
     * The values skip here from 2132017215 to 2132017217, so neighbouring fields are not always
     * one apart. No id should be computed from another by arithmetic.
     */
    public static int article_embedded_content_text = 2132017217;
    public static int article_error_push_dismiss = 2132017218;
    public static int article_error_push_retry = 2132017219;
    public static int article_lead_image_credit = 2132017220;
    public static int article_lead_media_affiliate_warning = 2132017221;
    public static int article_lead_media_opinion_subtype = 2132017222;
    public static int article_lead_media_review_subtype = 2132017223;
    public static int article_lead_media_tag_tooltip = 2132017224;
    public static int article_menu_comments = 2132017225;
    public static int authors_default_bio = 2132017226;
    /**
     * A larger gap opens here: the field above holds 2132017226 and this one holds 2132017337. The
     * declaration order still matches the numeric order.
     */
    public static int comments_count_button_label_comment = 2132017337;
    public static int comments_count_button_label_view = 2132017338;
    public static int comments_disabled = 2132017339;
    public static int comments_thumbs_up_path = 2132017340;
    public static int dialog_error_no_article_available = 2132017390;
    public static int dialog_error_no_article_with_retry = 2132017391;
    public static int dialog_error_no_comments_available = 2132017392;
    public static int dialog_error_user_offline_with_retry = 2132017393;
    public static int error_tweet_no_network = 2132017429;
    public static int error_tweet_not_available = 2132017430;
    public static int follow_authors = 2132017515;
    public static int follow_authors_button_label = 2132017516;
    public static int follow_multi_authors_button_label = 2132017517;
    public static int instagram_placeholder_html = 2132017550;
    public static int listen = 2132017668;
    public static int live = 2132017669;
    public static int liveevent_load_content = 2132017670;
    public static int metered_paywall_info = 2132017731;
    public static int network_error_text = 2132017848;
    /**
     * This field is not the one read by ContextPlayerStrings.offLabel, which resolves
     * JwPlayerStringIds.jwplayer_off instead. Changing this value does not affect that label.
     */
    public static int off = 2132017853;
    public static int paywall_content_allowance_info = 2132017867;
    public static int paywall_content_caption = 2132017868;
    public static int paywall_content_reset_info = 2132017869;
    public static int paywall_content_title = 2132017870;
    public static int paywall_read_button_text = 2132017871;
    public static int related_content = 2132017919;
    /**
     * Each of these four related names is a separate field with its own value, running from
     * 2132017929 to 2132017932. Changing one leaves the others untouched.
     */
    public static int save = 2132017929;
    public static int save_article = 2132017930;
    public static int saved = 2132017931;
    public static int saved_article = 2132017932;
    public static int share_article = 2132017951;
    public static int share_article_title = 2132017952;
    public static int snackbar_authors_follow = 2132017960;
    public static int snackbar_authors_unfollow = 2132017961;
    public static int subscribe_button_text = 2132018013;
    public static int taboola_promoted_stories = 2132018026;
    public static int taboola_sponsored_link = 2132018027;
    public static int text_resize_dialog_confirm = 2132018049;
    public static int text_resize_dialog_dismiss = 2132018050;
    public static int text_resize_dialog_reset = 2132018051;
    public static int text_resize_dialog_title = 2132018052;
    public static int unfollow_authors_button_label = 2132018276;
    /**
     * This field holds the highest value in the class, 2132018291, which is still below every
     * value outside the string range used here.
     */
    public static int video_content_not_available = 2132018291;
}
