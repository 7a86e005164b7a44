/*
 * Holds resource IDs for the icons, outlines and backgrounds drawn on teasers. Each value is an ID
 * to resolve through the Android resource system, for example with ContextCompat.getDrawable, and
 * not image data.
 */
package app.resource;

public final class Drawables {
    public static int ic_arrow = 2131231127;
    public static int ic_fire = 2131231194;
    public static int ic_locked = 2131231270;
    public static int ic_teaser_comment = 2131231481;
    public static int ic_teaser_fab_gallery = 2131231482;
    public static int ic_teaser_saved_articles_checked = 2131231483;
    public static int ic_teaser_saved_articles_unchecked = 2131231484;
    public static int teaser_image_outline = 2131231732;
    public static int teaser_opinion_flag = 2131231733;
    public static int teaser_tag_background = 2131231734;
    public static int teaser_tag_opinion_background = 2131231735;
}
