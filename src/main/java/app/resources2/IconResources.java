/*
 * Publishes integer identifiers as public static fields named after icons, a background shape and
 * stars. The fields are not final, so any code can reassign them, and readers get the current
 * value rather than a compile-time constant.
 */
package app.resources2;

public final class IconResources {

    public static int ic_adfree = 2131231124;

    public static int ic_arrow_right = 2131231134;

    public static int ic_digest = 2131231176;

    public static int ic_editorial = 2131231182;

    public static int ic_gear = 2131231197;

    public static int ic_lock = 2131231269;

    public static int ic_offers = 2131231431;

    public static int ic_plus = 2131231441;

    public static int ic_premium_header = 2131231452;

    public static int ic_puzzles = 2131231462;

    public static int ic_tts = 2131231491;

    public static int ic_unlimited = 2131231493;

    public static int shape_top_round_background = 2131231703;

    public static int ic_star = 2131231474;

    public static int ic_star_large = 2131231475;
}
