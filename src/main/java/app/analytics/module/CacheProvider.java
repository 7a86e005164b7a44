/*
 * Supplies a FeatureEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideSettingsTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.FeatureEvents;
import sh.b_2;
import sj.a_2;

public final class CacheProvider implements a_2 {
  public static FeatureEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideSettingsTracker(analyticsRepository));
  }
}
