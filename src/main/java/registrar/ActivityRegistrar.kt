/*
 * Keeps a weak reference, so the garbage collector can still reclaim the registered activity.
 */
package registrar

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Remembers the last activity that registered itself, without keeping it alive.
 */
object ActivityRegistrar {

    private var registered = WeakReference<Activity>(null)

    fun register(activity: Activity) {
        // Replaces any earlier registration.
        registered = WeakReference(activity)
    }
}
