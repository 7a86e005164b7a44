/*
 * Holds four color_primary_only transparency identifiers as public static ints; they are not
 * final, so any code may reassign them.
 */
package welverix;

public final class WelveRixColors {
    public static int color_primary_only_10_transparency = 0x7f060077;

    public static int color_primary_only_50_transparency = 0x7f060079;

    public static int color_primary_only_60_transparency = 0x7f06007a;

    public static int color_primary_only_80_transparency = 0x7f06007b;
}
