package injection;

import android.content.Context;

import config.DeviceConfig;

public final class DeviceConfigFactory implements sj.a_2 {

  /**
   * Delegates to AppModule.instance and passes the result through sh.b_2.c.
   */
  public static DeviceConfig provideDeviceConfig(Context context) {
    return sh.b_2.c(AppModule.instance.createDeviceConfig(context));
  }
}
