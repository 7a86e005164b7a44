/*
 * Supplies an AppUpdater built by AppUpdateModule from the given Context and returned after
 * passing through b_2.c.
 */
package app.di.feature;

import android.content.Context;

import app.update.AppUpdater;
import sh.b_2;
import sj.a_2;

public final class ImageLoaderProvider implements a_2 {
  public static AppUpdater provide(Context context) {
    return b_2.c(AppUpdateModule.INSTANCE.provideAppUpdater(context));
  }
}
