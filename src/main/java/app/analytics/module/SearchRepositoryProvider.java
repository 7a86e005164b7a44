/*
 * Supplies an ArticleTopicEvents built from the analytics repository and a ChartbeatTracker by
 * AnalyticsModule.INSTANCE.provideArticleTracker, with arguments passed in order and the result
 * returned after b_2.c.
 */
package app.analytics.module;

import analytics.ChartbeatTracker;
import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.ArticleTopicEvents;
import sh.b_2;
import sj.a_2;

public final class SearchRepositoryProvider implements a_2 {
  public static ArticleTopicEvents provide(
    FirebaseAnalyticsRepository analyticsRepository, ChartbeatTracker chartbeatTracker) {
    return b_2.c(AnalyticsModule.INSTANCE.provideArticleTracker(analyticsRepository,
      chartbeatTracker));
  }
}
