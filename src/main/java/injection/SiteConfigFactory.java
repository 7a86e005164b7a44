package injection;

import android.content.Context;

import sso.SsoConfig;

public final class SiteConfigFactory implements sj.a_2 {

  /**
   * Delegates to AppModule.instance and passes the result through sh.b_2.c.
   */
  public static SsoConfig provideSiteConfig(Context context) {
    return sh.b_2.c(AppModule.instance.createSiteConfig(context));
  }
}
