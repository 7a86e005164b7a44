/*
 * Static setter that assigns the given activity lifecycle callbacks straight to the callbacks
 * field of an ActivityCallbackHolder.
 */
package app.theme.res;

import android.app.Application;

public final class LifecycleCallbacksInjector {
    public static void setActivityLifecycleCallbacks(ActivityCallbackHolder instance, Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        instance.callbacks = activityLifecycleCallbacks;
    }
}
