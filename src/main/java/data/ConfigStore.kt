/*
 * Two properties read straight from a private preferences file on every access and write back with
 * apply, which commits asynchronously. Before anything is saved, they return false and null.
 */
package data

import android.content.Context
import android.net.Uri

/**
 * Keeps the subscription state of the last successful load in shared preferences: whether a
 * subscription is active and the URL where the user manages it.
 */
class ConfigStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var isActive: Boolean
        get() = prefs.getBoolean(KEY_ACTIVE, false)
        set(value) = prefs.edit().putBoolean(KEY_ACTIVE, value).apply()

    /**
     * The URL is stored in its string form and parsed on read. Setting null stores a null string,
     * which removes the key.
     */
    var managementUrl: Uri?
        get() = prefs.getString(KEY_MANAGEMENT_URL, null)?.let(Uri::parse)
        set(value) = prefs.edit().putString(KEY_MANAGEMENT_URL, value?.toString()).apply()

    private companion object {
        const val PREFS_NAME = "subscription_preferences"
        const val KEY_ACTIVE = "key_subscription_active"
        const val KEY_MANAGEMENT_URL = "key_subscription_management_url"
    }
}
