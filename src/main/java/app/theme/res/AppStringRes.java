/*
 * String resource IDs, declared in ascending value order. Each field is a key for looking up text
 * with a call such as Context.getString, not the text itself.
 */
package app.theme.res;

public final class AppStringRes {
    public static int app_name = 2132017190;
    public static int article_detail_time_format = 2132017216;
    public static int button_connection_refresh = 2132017241;
    public static int button_connection_retry = 2132017242;
    /**
     * The error strings cover config, connection and unknown failures, and they keep the
     * podcast-specific connection and unknown descriptions separate.
     */
    public static int error_config_description = 2132017422;
    public static int error_no_connection_info_text = 2132017425;
    public static int error_podcast_no_connection_description_text = 2132017426;
    public static int error_podcast_unknown_description_text = 2132017427;
    public static int error_unknown_description = 2132017431;
    public static int error_unknown_title = 2132017432;
    /**
     * The feature_disc strings come in primary and secondary pairs for two subjects, taking four
     * consecutive values.
     */
    public static int feature_disc_add_topic_primary_text = 2132017497;
    public static int feature_disc_add_topic_secondary_text = 2132017498;
    public static int feature_disc_authors_primary_text = 2132017499;
    public static int feature_disc_authors_secondary_text = 2132017500;
    public static int followed_tags_menu_edit = 2132017518;
    public static int hours = 2132017541;
    /**
     * The houseads strings pair a title with a subtitle for three house ads, taking six
     * consecutive values starting at 2132017542.
     */
    public static int houseads_follow_subtitle = 2132017542;
    public static int houseads_follow_title = 2132017543;
    public static int houseads_lightdark_subtitle = 2132017544;
    public static int houseads_lightdark_title = 2132017545;
    public static int houseads_tapatag_subtitle = 2132017546;
    public static int houseads_tapatag_title = 2132017547;
    public static int icons_dynamic_font = 2132017549;
    public static int just_now = 2132017553;
    public static int legal_highlight_privacy = 2132017661;
    public static int legal_highlight_terms = 2132017662;
    public static int legal_warning_terms_conditions = 2132017663;
    public static int loading = 2132017671;
    public static int loading_articles_bottom_text = 2132017672;
    public static int loading_articles_content_desc = 2132017673;
    public static int minutes = 2132017732;
    public static int native_ad_advertisement = 2132017845;
    public static int remove_ads = 2132017920;
    public static int saved_articles_title = 2132017940;
    public static int sections_icon = 2132017947;
    public static int share = 2132017949;
    public static int snackbar_topic_added = 2132017964;
    public static int snackbar_topic_removed = 2132017966;
    public static int toolbar_navigation_content_desc = 2132018060;
    public static int trinity_mirror_format_pattern = 2132018107;
    public static int web_view_error_message = 2132018292;
}
