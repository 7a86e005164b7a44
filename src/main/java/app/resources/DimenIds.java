/*
 * Maps dimension names to integer identifiers, one public static int field per name, with no
 * methods or other state. Because the fields are not final, they are not compile-time constants.
 * Java therefore reads them at run time instead of inlining them, they cannot be used as switch
 * case labels, and an assignment anywhere changes the value that every later reader sees.
 */
package app.resources;

public final class DimenIds {
    /**
     * Values rise in declaration order, and none of these numbers appears in any of the other id
     * classes, so a value alone is enough to tell which field it came from.
     */
    public static int article_bottom_button_height = 2131165269;
    public static int article_bottom_gap = 2131165270;
    public static int article_content_loading_margin = 2131165271;
    public static int article_content_loading_size = 2131165272;
    public static int article_content_web_view_margin = 2131165273;
    public static int article_cover_icon_padding = 2131165274;
    public static int article_cover_icon_size = 2131165275;
    public static int article_detail_author_image_border = 2131165276;
    public static int article_detail_author_image_size = 2131165277;
    /**
     * The sequence is not contiguous: the field above holds 2131165277 and this one holds
     * 2131165280. An id therefore cannot be derived from its neighbour by adding one and must be
     * read from its own field.
     */
    public static int article_detail_factbox_cut_corner_radius = 2131165280;
    public static int article_detail_min_height_web_view = 2131165281;
    public static int article_detail_page_margin = 2131165282;
    public static int article_detail_progress_bar_top_margin = 2131165283;
    public static int article_detail_top_margin = 2131165284;
    public static int article_last_paragraph_spacing_gap = 2131165285;
    public static int article_loading_dialog_height = 2131165286;
    public static int article_loading_dialog_spinner_height = 2131165287;
    public static int article_loading_dialog_spinner_width = 2131165288;
    public static int article_loading_dialog_width = 2131165289;
    public static int article_toolbar_margin_start = 2131165290;
    public static int author_list_min_width = 2131165291;
    public static int comments_count_view_height = 2131165363;
    public static int comments_progress_bar_size = 2131165364;
    public static int comments_progress_margin_top = 2131165365;
    public static int cover_image_padding_bottom = 2131165373;
    public static int cover_image_padding_top = 2131165374;
    public static int error_push_article_dialog_icon = 2131165426;
    public static int instagram_post_min_height = 2131165489;
    public static int lead_image_rounded_corners = 2131165538;
    public static int text_resize_dialog_bottom_margin = 2131166287;
    public static int view_separator_height = 2131166414;
}
