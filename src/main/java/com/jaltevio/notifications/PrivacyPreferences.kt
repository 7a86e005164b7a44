/*
 * Keeps the notification on/off flag in a private SharedPreferences file.
 */
package com.jaltevio.notifications

import android.content.Context
import android.content.SharedPreferences
import app.settings.PrivacyPrefs

class PrivacyPreferences(context: Context) : PrivacyPrefs {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PRIVACY_PREFS, Context.MODE_PRIVATE)

    /**
     *
     * @return Whether notifications (urbanAirship) are enabled.
     */
    override fun isOn(): Boolean {
        // Defaults to true, so notifications count as on until setOn(false) is first stored.
        return preferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, true)
    }

    override fun setOn(isOn: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background,
        // without reporting failure.
        preferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, isOn).apply()
    }

    companion object {
        private const val PRIVACY_PREFS = "privacy_prefs"
        private const val KEY_NOTIFICATIONS_ENABLED = "KEY_NOTIFICATIONS_ENABLED"
    }
}
