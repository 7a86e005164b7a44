package injection;

import android.content.Context;

import app.config2.DeviceConfig;
import app.injection.AppModule;

public final class DeviceConfigFactory implements sj.a_2 {

  /**
   * Delegates to AppModule.INSTANCE and passes the result through sh.b_2.c.
   */
  public static DeviceConfig provideDeviceConfig(Context context) {
    return sh.b_2.c(AppModule.INSTANCE.createDeviceConfig(context));
  }
}
