/*
 * Interface for remote feature flags: initialize sets the implementation up, fetch brings and
 * activates new values, and the fetched flow signals each activation so callers can read again;
 * the companion lists the keys the app reads.
 */
package remoteconfig

import android.content.Context
import kotlinx.coroutines.flow.Flow

/**
 * Feature flags from the remote config service. [initialize] must run before values are read;
 * until a fetch has been activated, values are the defaults.
 */
interface RemoteConfig {

    /** Emits each time a fetched config has been activated. */
    suspend fun getConfigsFetchedFlow(): Flow<Any>

    fun initialize(appContext: Context, isDebugBuild: Boolean)

    /** Fetches the latest config and activates it; returns when the fetch has finished or failed. */
    suspend fun fetch()

    fun getBoolean(key: String): Boolean

    /** The value of [key] as a string. */
    fun getValue(key: String): String

    /**
     * keys lists a single flag, so the developer options show one row.
     */
    companion object {
        const val ENABLE_IN_FEED_PLACEMENTS = "enable_in_feed_placements"

        /** Every key the app reads. */
        fun keys(): List<String> = listOf(ENABLE_IN_FEED_PLACEMENTS)
    }
}
