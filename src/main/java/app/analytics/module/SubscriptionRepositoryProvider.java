/*
 * Supplies a SavedArticlesEvents by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideSessionTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.SavedArticlesEvents;
import sh.b_2;
import sj.a_2;

public final class SubscriptionRepositoryProvider implements a_2 {
  public static SavedArticlesEvents provide(
    FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideSessionTracker(analyticsRepository));
  }
}
