/*
 * Provides the ArticleIdentity built by AppModule.INSTANCE.createAnalyticsConfig, passed through
 * sh.b_2.c before returning.
 */
package injection;

import android.content.Context;

import analytics2.ArticleIdentity;
import app.injection.AppModule;

public final class AnalyticsConfigFactory implements sj.a_2 {

  public static ArticleIdentity provideAnalyticsConfig(Context context) {
    return sh.b_2.c(AppModule.INSTANCE.createAnalyticsConfig(context));
  }
}
