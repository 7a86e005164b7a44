package injection;

import android.content.Context;

import app.injection.AppModule;
import authmodel.SsoConfig;

public final class SiteConfigFactory implements sj.a_2 {

  /**
   * Delegates to AppModule.INSTANCE and passes the result through sh.b_2.c.
   */
  public static SsoConfig provideSiteConfig(Context context) {
    return sh.b_2.c(AppModule.INSTANCE.createSiteConfig(context));
  }
}
