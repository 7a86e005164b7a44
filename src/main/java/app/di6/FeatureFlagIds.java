/*
 * Static integer ids for three feature flag resources, one field per flag.
 */
package app.di6;

public final class FeatureFlagIds {
    public static int podcasts_enabled = 2131034125;
    public static int subscription_enabled = 2131034126;
    public static int image_alternates_enabled = 2131034119;
}
