/*
 * Holds resource IDs for dimension values used by teaser and advert layouts. Resolve them with
 * Resources.getDimensionPixelSize or a similar call, because the numbers are IDs and not sizes.
 * The fields are not final, so they are not compile-time constants and cannot serve as switch case
 * labels.
 */
package app.resource;

public final class Dimens {
    public static int horiz_large_teaser_image_height = 2131165481;
    public static int horiz_teaser_default_guideline_percentage = 2131165482;
    public static int horiz_teaser_fab_size = 2131165483;
    public static int horiz_teaser_subtype_guideline_percentage = 2131165484;
    public static int mpu_advert_height = 2131165963;
    public static int mpu_advert_width = 2131165964;
    public static int topic_bottom_spacing = 2131166299;
    public static int vert_large_teaser_image_height = 2131166401;
    public static int vert_small_teaser_image_height = 2131166402;
    public static int vert_small_teaser_media_icon_size = 2131166403;
    public static int vert_teaser_tag_text_height = 2131166404;
}
