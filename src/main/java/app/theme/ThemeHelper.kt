/*
 * Turns a stored theme id into a ThemeMode and applies a ThemeMode as AppCompat's process-wide
 * default night mode. The System choice follows the OS dark setting on API 29 and later, and falls
 * back to the battery-saver setting on older devices.
 */
package app.theme

import android.annotation.SuppressLint
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeHelper {
    @JvmStatic
    @SuppressLint("WrongConstant")
    fun applyThemeMode(themePref: ThemeMode) {
        when (themePref) {
            ThemeMode.Light ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            ThemeMode.Dark ->
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            ThemeMode.System -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
                }
            }
        }
    }

    /**
     * Any id other than Light's 0 or Dark's 1 falls back to System, so an unknown stored value
     * such as 7 gives System, the same as 2.
     */
    fun modeFromId(id: Int): ThemeMode = when (id) {
        ThemeMode.Light.id -> ThemeMode.Light
        ThemeMode.Dark.id -> ThemeMode.Dark
        else -> ThemeMode.System
    }
}
