/*
 * Treats a missing activity the same as a finishing or destroyed one.
 */
package ui.ext

import android.app.Activity

object ActivityStates {

    fun isFinishingOrDestroyed(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed
}
