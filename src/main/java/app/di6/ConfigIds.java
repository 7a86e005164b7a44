/*
 * Static integer ids that name two configuration resources, one field each.
 */
package app.di6;

public final class ConfigIds {
    public static int melsadex_placement_id = 2131427414;
    public static int config_publication_id = 2131427335;
}
