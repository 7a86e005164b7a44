/*
 * Stores config values and a dev-mode flag in the private SharedPreferences file
 * "remote_configs_dev" and fetches nothing remotely. Writes use apply, so reads see them at once
 * while the disk write happens in the background.
 */
package app.remoteconfig

import android.content.Context
import remoteconfig.RemoteConfigPrefs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class RemoteConfigPrefsAccessor(context: Context) : RemoteConfigPrefs {
    private val prefs = context.getSharedPreferences("remote_configs_dev", Context.MODE_PRIVATE)
    /**
     * The flow completes without emitting, so collectors never get a fetched signal.
     */
    override suspend fun getConfigsFetchedFlow(): Flow<Any> = flow {}
    override fun initialize(appContext: Context, isDebugBuild: Boolean) = Unit

    override fun getString(key: String, defaultValue: String): String {
        return prefs.getString(key, defaultValue) ?: defaultValue
    }

    override fun getBoolean(key: String): Boolean {
        // A missing key reads as false, and so does a missing dev-mode flag.
        return prefs.getBoolean(key, false)
    }

    override fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    override fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    override fun isDevModeEnabled(): Boolean {
        return prefs.getBoolean(KEY_DEV_MODE_ENABLED, false)
    }

    override fun setDevModeEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_DEV_MODE_ENABLED, enabled).apply()
    }

    private companion object {
        const val KEY_DEV_MODE_ENABLED = "key_dev_mode_enabled"
    }
}
