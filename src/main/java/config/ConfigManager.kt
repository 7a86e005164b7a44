/*
 * Keeps a configuration object cached as JSON in private SharedPreferences, and fills that cache
 * either from a remote download or from a bundled default. sync starts an asynchronous download
 * and stores its Deferred in syncJob. getConfig reads the cache, and when a custom source URL is
 * set it first blocks until that download finishes. syncJob, service and response are shared
 * mutable state that each sync call overwrites.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import network.ConfigClient
import network.ConfigResponse2
import network.ConfigSource
import network.RemoteConfigService
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.remoteConfig.model.Config
import app.sdk.util.CoroutineContexts
import util.HttpUrls

object ConfigManager {

    private const val REMOTE_CONFIG_VERSION: String = "1.0.3"

    private var service: RemoteConfigService? = null
    private var response: ConfigResponse2? = null
    private var syncJob: Deferred<Unit>? = null

    /**
     * Null or empty input leaves the existing cache untouched; otherwise the parsed result, even
     * if null, is written.
     */
    private fun parseAndCache(context: Context, jsonData: String?) {
        if (TextUtils.isEmpty(jsonData)) {
            return
        }
        val config: Config? = Config.fromJson(jsonData!!)
        saveToPrefs(context, config)
    }

    /**
     * Writes under the same file and key that readCachedConfig reads; apply updates memory at once
     * and saves to disk in the background.
     */
    private fun saveToPrefs(context: Context?, config: Config?) {
        if (context == null) {
            return
        }
        val prefs: SharedPreferences =
            context.getSharedPreferences("MelsadexConfigFile", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putString("Config", Config.toJson(config))
        editor.apply()
    }

    private fun readCachedConfig(context: Context): Config? {
        val customUrl = ConfigSource.url
        val isExternalConfigPending = !customUrl.isNullOrBlank()

        // With a custom config URL set, wait for a running sync before reading the cache.
        if (isExternalConfigPending) {
            // Blocks the calling thread until the download ends; if sync was never called, syncJob
            // is null and this returns at once.
            runBlocking {
                syncJob?.await()
            }
        }

        val prefs = context.getSharedPreferences("MelsadexConfigFile", Context.MODE_PRIVATE)
        val cachedJson = prefs.getString("Config", null)

        // A missing entry yields null, which makes getConfig fall back to the bundled default.
        return cachedJson?.let { Config.fromJson(it) }
    }

    fun getConfig(context: Context): Config {
        var config: Config? = readCachedConfig(context)

        if (config == null) {
            config = DefaultConfigLoader.loadDefaultConfig(context)
            // Round-trips through JSON so the default is stored like a downloaded config, and
            // later calls find it in the cache.
            parseAndCache(context, Config.toJson(config))
        }

        return config
    }

    fun sync(context: Context?) {
        if (context == null) return

        val primaryUrl = "https://cdn.melsadex.tv/media/sdk/$REMOTE_CONFIG_VERSION/remote_config_v5.json"

        // Each call replaces syncJob; the unconfined context runs the block on the caller's thread
        // until its first suspension.
        syncJob = CoroutineScope(CoroutineContexts.unconfinedContext).async {
            val remoteConfigClient = ConfigClient()
            service = remoteConfigClient.createService()
            val builder = remoteConfigClient.requestBuilder()

            // Without a builder or service the job ends and the cache stays as it was.
            if (builder == null || service == null) return@async

            val request = builder.url(HttpUrls.parse(primaryUrl)).build()
            try {
                response = service?.execute(request)
                val responseBody = response?.body()
                // A null body also takes this branch; jsonData is then null, so parseAndCache
                // writes nothing.
                if (responseBody == null || responseBody.isSuccessful()) {
                    val reader = responseBody?.reader()
                    val jsonData = reader?.readText()
                    parseAndCache(context, jsonData)
                    reader?.close()
                } else {
                    // An unsuccessful body is closed unread, so the previous cache stays.
                    responseBody.reader().close()
                }
            } catch (e: Exception) {
                // Errors are only logged; the cache keeps its last value.
                MelsadexLog.w("ConfigManager", "Could not load remote config: " + e + "  at " + primaryUrl)
            }
        }
    }
}
