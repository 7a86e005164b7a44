/*
 * Holds three news_digest int constants for two margins and an image height.
 */
package welverix;

public final class WelveRixDimens {
    public static int news_digest_extra_margin = 0x7f0703e4;

    public static int news_digest_horiz_margin = 0x7f0703e5;

    public static int news_digest_image_height = 0x7f0703e6;
}
