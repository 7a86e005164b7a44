/*
 * Supplies an Analytics2 by passing the analytics repository to
 * AnalyticsModule.INSTANCE.provideSearchTracker and returning the result after b_2.c.
 */
package app.analytics.module;

import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.Analytics2;
import sh.b_2;
import sj.a_2;

public final class DownloadRepositoryProvider implements a_2 {
  public static Analytics2 provide(FirebaseAnalyticsRepository analyticsRepository) {
    return b_2.c(AnalyticsModule.INSTANCE.provideSearchTracker(analyticsRepository));
  }
}
