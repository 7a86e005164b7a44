/*
 * Supplies a ScreenLifecycleEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideScreenTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.ScreenLifecycleEvents;
import sh.b_2;
import sj.a_2;

public final class PodcastRepositoryProvider implements a_2 {
  public static ScreenLifecycleEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideScreenTracker(analyticsRepository));
  }
}
