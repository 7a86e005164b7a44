/*
 * Supplies a TopicSelectionEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideFirebaseTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.TopicSelectionEvents;
import sh.b_2;
import sj.a_2;

public final class ChannelRepositoryProvider implements a_2 {
  public static TopicSelectionEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideFirebaseTracker(analyticsRepository));
  }
}
