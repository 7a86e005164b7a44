/*
 * Supplies an ArticleEvents built from the analytics repository, a ChartbeatTracker and the flavor
 * config by AnalyticsModule.INSTANCE.provideChartbeatTracker, with arguments passed in order and
 * the result returned after b_2.c.
 */
package app.analytics.module;

import analytics.ChartbeatTracker;
import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.ArticleEvents;
import config.teaser.FlavorConfig;
import sh.b_2;
import sj.a_2;

public final class PlaybackProvider implements a_2 {
  public static ArticleEvents provide(
    FirebaseAnalyticsRepository analyticsRepository, ChartbeatTracker chartbeatTracker,
      FlavorConfig flavorConfig) {
    return b_2.c(AnalyticsModule.INSTANCE.provideChartbeatTracker(analyticsRepository, chartbeatTracker,
      flavorConfig));
  }
}
