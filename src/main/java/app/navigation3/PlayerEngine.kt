/*
 * Declares one operation that launches something from an activity using an intent.
 */
package app.navigation3

import android.app.Activity
import android.content.Intent

interface PlayerEngine {
    fun launch(activity: Activity, intent: Intent)
}
