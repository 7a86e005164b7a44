/*
 * Supplies a DeepLinkEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideUserTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.DeepLinkEvents;
import sh.b_2;
import sj.a_2;

public final class EpisodeRepositoryProvider implements a_2 {
  public static DeepLinkEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideUserTracker(analyticsRepository));
  }
}
