/*
 * Provides the AppInfo built by AppModule.INSTANCE.createApiConfig, passed through sh.b_2.c before
 * returning.
 */
package injection;

import android.content.Context;

import app.config2.AppInfo;
import app.injection.AppModule;

public final class ApiConfigFactory implements sj.a_2 {

  public static AppInfo provideApiConfig(Context context) {
    return sh.b_2.c(AppModule.INSTANCE.createApiConfig(context));
  }
}
