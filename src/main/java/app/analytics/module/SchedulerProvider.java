/*
 * Supplies an OnboardingEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideCommentTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.OnboardingEvents;
import sh.b_2;
import sj.a_2;

public final class SchedulerProvider implements a_2 {
  public static OnboardingEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideCommentTracker(analyticsRepository));
  }
}
