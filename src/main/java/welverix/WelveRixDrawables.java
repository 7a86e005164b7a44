/*
 * Holds four int constants: ic_checkbox and three shape_digest backgrounds for footer index
 * circles and the tag.
 */
package welverix;

public final class WelveRixDrawables {
    public static int ic_checkbox = 0x7f0801b9;

    public static int shape_digest_footer_filled_index_circle_background = 0x7f0803bf;

    public static int shape_digest_footer_index_circle_background = 0x7f0803c0;

    public static int shape_digest_tag_background = 0x7f0803c1;
}
