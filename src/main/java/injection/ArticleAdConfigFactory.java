package injection;

import android.content.Context;

import app.injection.MelsadexModule;
import config.teaser.FlavorConfig;

public final class ArticleAdConfigFactory implements sj.a_2 {

  /**
   * Uses MelsadexModule rather than AppModule, and passes the result through sh.b_2.c.
   */
  public static FlavorConfig provideArticleAdConfig(Context context) {
    return sh.b_2.c(MelsadexModule.INSTANCE.createArticleAdConfig(context));
  }
}
