/*
 * Supplies a TopicListEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideSubscriptionTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.TopicListEvents;
import sh.b_2;
import sj.a_2;

public final class ClientProvider implements a_2 {
  public static TopicListEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideSubscriptionTracker(analyticsRepository));
  }
}
