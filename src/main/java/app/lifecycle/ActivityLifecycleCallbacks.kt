/*
 * Counts the activities between onStart and onStop with one integer, raised and lowered in those
 * two callbacks; every other callback is empty.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app's activity lifecycle callbacks, registered on the Application; they count the activities
 * that are started, so background work can tell whether the app is in use.
 */
class ActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * Starts at zero and counts only the starts and stops delivered after these callbacks are
     * registered.
     */
    private var startedActivities = 0

    /**
     * Above zero while any activity is started: two starts and one stop give 1.
     */
    fun startedActivityCount(): Int = startedActivities

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
