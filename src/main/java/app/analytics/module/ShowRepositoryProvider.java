/*
 * Supplies a VideoPlayerEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideLoginTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.VideoPlayerEvents;
import sh.b_2;
import sj.a_2;

public final class ShowRepositoryProvider implements a_2 {
  public static VideoPlayerEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideLoginTracker(analyticsRepository));
  }
}
