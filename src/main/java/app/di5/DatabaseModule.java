/*
 * Static provider returning the ad frequency policy from
 * MelsadexLimiterModule.createMelsadexLimiter, passed through b_2.c.
 */
package app.di5;

import ads.inread.AdFrequencyPolicy;
import sh.b_2;
import sj.a_2;

public final class DatabaseModule implements a_2 {
    public static AdFrequencyPolicy provideDatabase() {
        return b_2.c(MelsadexLimiterModule.INSTANCE.createMelsadexLimiter());
    }
}
