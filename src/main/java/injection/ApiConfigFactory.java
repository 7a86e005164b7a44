package injection;

import android.content.Context;

import config.ApiConfig;

public final class ApiConfigFactory implements sj.a_2 {

  /**
   * Delegates to AppModule.instance and passes the result through sh.b_2.c.
   */
  public static ApiConfig provideApiConfig(Context context) {
    return sh.b_2.c(AppModule.instance.createApiConfig(context));
  }
}
