/*
 * Supplies a TopicArticleEvents built from the analytics repository and a ChartbeatTracker by
 * AnalyticsModule.INSTANCE.provideVideoTracker, with arguments passed in order and the result
 * returned after b_2.c.
 */
package app.analytics.module;

import analytics.ChartbeatTracker;
import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.TopicArticleEvents;
import sh.b_2;
import sj.a_2;

public final class ConfigProvider implements a_2 {
  public static TopicArticleEvents provide(
    FirebaseAnalyticsRepository analyticsRepository, ChartbeatTracker chartbeatTracker) {
    return b_2.c(AnalyticsModule.INSTANCE.provideVideoTracker(analyticsRepository, chartbeatTracker));
  }
}
