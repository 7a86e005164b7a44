/*
 * Stores each hint's display flag and one shared last-shown timestamp in a private
 * SharedPreferences file.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences

class FeatureDiscoveryPrefs(context: Context) {

    /**
     * The file is opened on first access, not at construction.
     */
    private val prefsLazy = lazy {
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    private val prefs: SharedPreferences
        get() = prefsLazy.value

    // One display flag per feature, keyed by the feature id
    private fun putDisplayFlag(
        featureId: Int,
        hasToDisplay: Boolean
    ) {
        // apply updates memory at once and writes to disk asynchronously.
        prefs.edit().putBoolean(featureId.toString(), hasToDisplay).apply()
    }

    /**
     * Ids never written default to true, so a new hint may show.
     */
    fun shouldDisplay(featureId: Int) = prefs.getBoolean(featureId.toString(), true)

    fun setDismissed(featureId: Int) = putDisplayFlag(featureId, false)

    fun setPending(featureId: Int) = putDisplayFlag(featureId, true)

    fun getLastShownTime() = prefs.getLong(KEY_LAST_SHOWN_TIMESTAMP, 0)

    fun setLastShownTime(timestamp: Long) {
        prefs.edit().putLong(KEY_LAST_SHOWN_TIMESTAMP, timestamp).apply()
    }

    companion object {

        private const val KEY_LAST_SHOWN_TIMESTAMP = "key_timestamp"

        private const val PREFS_FILE_NAME = "feature_discovery_prefs"
    }
}
