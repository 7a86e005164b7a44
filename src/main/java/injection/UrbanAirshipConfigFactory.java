/*
 * Provides the AirshipFlavorConfigurable built by AppModule.INSTANCE.createUrbanAirshipConfig,
 * passed through sh.b_2.c first.
 */
package injection;

import android.content.Context;

import app.flavor.AirshipFlavorConfigurable;
import app.injection.AppModule;

public final class UrbanAirshipConfigFactory implements sj.a_2 {

  public static AirshipFlavorConfigurable provideUrbanAirshipConfig(Context context) {
    return sh.b_2.c(AppModule.INSTANCE.createUrbanAirshipConfig(context));
  }
}
