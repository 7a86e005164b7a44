/*
 * Supplies an AuthEvents built from the analytics repository, a ChartbeatTracker and an
 * AdConfigSource by AnalyticsModule.INSTANCE.provideAdvertisingTracker, with arguments passed in
 * order and the result returned after b_2.c.
 */
package app.analytics.module;

import analytics.ChartbeatTracker;
import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.AuthEvents;
import ads2.AdConfigSource;
import sh.b_2;
import sj.a_2;

public final class PlayerStateProvider implements a_2 {
  public static AuthEvents provide(
    FirebaseAnalyticsRepository analyticsRepository, ChartbeatTracker chartbeatTracker,
      AdConfigSource adConfigSource) {
    return b_2.c(AnalyticsModule.INSTANCE.provideAdvertisingTracker(analyticsRepository,
      chartbeatTracker, adConfigSource));
  }
}
