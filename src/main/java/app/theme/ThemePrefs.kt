/*
 * Stores the theme choice as its integer id under "theme_pref" in the default shared preferences,
 * which are opened lazily. A missing value reads as System.
 */
package app.theme

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

class ThemePrefs(private val context: Context) {
    private val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun getThemeMode(): ThemeMode {
        return ThemeHelper.modeFromId(prefs.getInt("theme_pref", ThemeMode.System.id))
    }

    fun setThemeMode(mode: ThemeMode) {
        prefs.edit().putInt("theme_pref", mode.id).apply()
    }

    companion object
}
