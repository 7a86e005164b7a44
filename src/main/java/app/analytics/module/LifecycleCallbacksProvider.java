/*
 * Supplies Application.ActivityLifecycleCallbacks from AnalyticsModule with no inputs, returning
 * the object after it passes through b_2.c.
 */
package app.analytics.module;

import android.app.Application;

import sh.b_2;
import sj.a_2;

public final class LifecycleCallbacksProvider implements a_2 {
  public static Application.ActivityLifecycleCallbacks provide() {
    return b_2.c(AnalyticsModule.INSTANCE.provideActivityLifecycleCallbacks());
  }
}
