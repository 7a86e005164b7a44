/*
 * Backs CleanDbStore with the private "clean_db_stats" preferences file. Both times read 0 until
 * they are first set, and each setter writes with apply.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences

class SharedPrefsCleanDbStore(context: Context) : CleanDbStore {

    /**
     * The preferences file is opened on first property access, not at construction.
     */
    private val prefsLazy = lazy { context.getSharedPreferences("clean_db_stats", Context.MODE_PRIVATE) }
    private val prefs: SharedPreferences by prefsLazy

    override var lastAttemptTime: Long
        get() = prefs.getLong("last_attempt", 0)
        set(value) = prefs.edit().putLong("last_attempt", value).apply()

    override var lastSuccessTime: Long
        get() = prefs.getLong("last_success", 0)
        set(value) = prefs.edit().putLong("last_success", value).apply()
}
