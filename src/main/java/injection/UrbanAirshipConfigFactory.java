package injection;

import android.content.Context;

import flavor.AirshipFlavorConfigurable;

public final class UrbanAirshipConfigFactory implements sj.a_2 {

  /**
   * Delegates to the AppModule singleton and passes the result through sh.b_2.c.
   */
  public static AirshipFlavorConfigurable provideUrbanAirshipConfig(Context context) {
    return sh.b_2.c(AppModule.instance.createUrbanAirshipConfig(context));
  }
}
