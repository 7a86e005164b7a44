/*
 * Supplies a TopicEvents built from the analytics repository and a ChartbeatTracker by
 * AnalyticsModule.INSTANCE.provideChartbeatEventTracker, with arguments passed in order and the
 * result returned after b_2.c.
 */
package app.analytics.module;

import analytics.ChartbeatTracker;
import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.TopicEvents;
import sh.b_2;
import sj.a_2;

public final class PlayerProvider implements a_2 {
  public static TopicEvents provide(
    FirebaseAnalyticsRepository analyticsRepository, ChartbeatTracker chartbeatTracker) {
    return b_2.c(AnalyticsModule.INSTANCE.provideChartbeatEventTracker(analyticsRepository,
      chartbeatTracker));
  }
}
