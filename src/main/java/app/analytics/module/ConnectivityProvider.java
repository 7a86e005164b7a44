/*
 * Builds the ChartbeatTracker that five providers in this package take as input, from context,
 * article identity and app config, through AnalyticsModule.INSTANCE.provideChartbeatManager and
 * b_2.c.
 */
package app.analytics.module;

import android.content.Context;

import analytics.ChartbeatTracker;
import analytics2.ArticleIdentity;
import app.content.repository.AppConfig;
import sh.b_2;
import sj.a_2;

public final class ConnectivityProvider implements a_2 {
  public static ChartbeatTracker provide(
    Context context, ArticleIdentity articleIdentity, AppConfig appConfig) {
    return b_2.c(AnalyticsModule.INSTANCE.provideChartbeatManager(context, articleIdentity, appConfig));
  }
}
