/*
 * Forwards activity lifecycle events to the comScore Analytics SDK. Every resume marks the app as
 * foreground and active and informs AppStateMonitor, and every pause marks it as background and
 * inactive. The remaining callbacks do nothing.
 */
package analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import appstate.AppStateMonitor
import com.comscore.Analytics

class ForegroundTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
        Analytics.notifyEnterForeground()
        Analytics.notifyUxActive()
        AppStateMonitor.onApplicationResumed(activity.application)
    }

    /**
     * When switching activities, Android pauses the old one before resuming the new one, so each
     * exit here is followed by a matching enter.
     */
    override fun onActivityPaused(activity: Activity) {
        Analytics.notifyExitForeground()
        Analytics.notifyUxInactive()
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {
    }
}
