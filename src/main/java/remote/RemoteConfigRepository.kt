/*
 * Picks, on each read, between the remote config and the local prefs according to the dev mode
 * flag in prefs.
 */
package remote

import remoteconfig.RemoteConfig
import remoteconfig.RemoteConfigPrefs

/**
 * The remote config values the developer options list: every key the app reads, with the remote
 * config's value, or the developer's local value while dev mode is on.
 */
class RemoteConfigRepository(
    private val remoteConfig: RemoteConfig,
    private val prefs: RemoteConfigPrefs,
) {
    fun keys(): List<String> = RemoteConfig.keys()

    /**
     * Dev mode is checked on every call, so switching it takes effect on the next read.
     */
    fun getBoolean(key: String): Boolean =
        if (prefs.isDevModeEnabled()) prefs.getBoolean(key) else remoteConfig.getBoolean(key)

    /**
     * Always writes the local value, which is read only while dev mode is on.
     */
    fun setBoolean(key: String, value: Boolean) = prefs.putBoolean(key, value)

    var devModeEnabled: Boolean
        get() = prefs.isDevModeEnabled()
        set(enabled) = prefs.setDevModeEnabled(enabled)
}
