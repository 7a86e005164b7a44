/*
 * Builds a FirebaseAnalyticsRepository from context, article identity, flavor config, ad config
 * source and login repository; 15 of this package's 18 providers take this type as a parameter.
 */
package app.analytics.module;

import android.content.Context;

import ads2.AdConfigSource;
import analytics.tracking.FirebaseAnalyticsRepository;
import analytics2.ArticleIdentity;
import auth.LoginRepository;
import config.teaser.FlavorConfig;
import sh.b_2;
import sj.a_2;

public final class ApplicationComponentProvider implements a_2 {
  public static FirebaseAnalyticsRepository provide(Context context, ArticleIdentity articleIdentity,
      FlavorConfig flavorConfig, AdConfigSource adConfigSource, LoginRepository loginRepository) {
    // All five arguments go to AnalyticsModule in the order received, and the method adds no
    // checks of its own.
    return b_2.c(AnalyticsModule.INSTANCE.provideFirebaseAnalyticsRepository(context, articleIdentity,
      flavorConfig, adConfigSource, loginRepository));
  }
}
