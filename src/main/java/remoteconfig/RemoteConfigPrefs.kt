/*
 * Local store behind dev mode: RemoteConfigRepository reads its booleans only while
 * isDevModeEnabled is true, and writes edits here either way.
 */
package remoteconfig

import android.content.Context
import kotlinx.coroutines.flow.Flow

/**
 * The developer's local remote config values and the dev mode switch that lets them be edited
 * (kept in preferences by RemoteConfigPrefsAccessor).
 */
interface RemoteConfigPrefs {
    suspend fun getConfigsFetchedFlow(): Flow<Any>

    fun initialize(appContext: Context, isDebugBuild: Boolean)

    fun getString(key: String, defaultValue: String): String

    fun getBoolean(key: String): Boolean

    fun putString(key: String, value: String)

    fun putBoolean(key: String, value: Boolean)

    fun isDevModeEnabled(): Boolean

    /**
     * Flips which source RemoteConfigRepository reads from.
     */
    fun setDevModeEnabled(enabled: Boolean)
}
