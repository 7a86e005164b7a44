/*
 * Stores three migration flags as booleans in the private "migration_preferences" file. Each flag
 * reads true until its mark method writes false, so a fresh install reports first launch and both
 * migrations as pending. No method here writes true back.
 */
package app.storage

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsMigrationStatus(private val context: Context) : MigrationStatus {
    /**
     * Fetched on every access rather than cached.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("migration_preferences", Context.MODE_PRIVATE)

    override fun shouldMigrateData(): Boolean = prefs.getBoolean("should_migrate_data", true)
    override fun markSavedArticlesMigrated() = prefs.edit { putBoolean("should_migrate_saved_articles", false) }
    override fun markDataMigrated() = prefs.edit { putBoolean("should_migrate_data", false) }
    override fun shouldMigrateSavedArticles(): Boolean = prefs.getBoolean("should_migrate_saved_articles", true)
    override val isFirstLaunch: Boolean get() = prefs.getBoolean("mynews_first_launch", true)
    override fun markFirstLaunchDone() = prefs.edit { putBoolean("mynews_first_launch", false) }
}
