/*
 * Supplies a VideoAnalyticsEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideNotificationTracker and returning that result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.VideoAnalyticsEvents;
import sh.b_2;
import sj.a_2;

public final class AnalyticsProvider implements a_2 {
  public static VideoAnalyticsEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideNotificationTracker(analyticsRepository));
  }
}
