/*
 * Reads the bundled default config asset as text and parses it; a missing asset or a null parse
 * result throws.
 */
package config

import android.content.Context
import tv.melsadex.sdk.utils.remoteConfig.model.Config

object DefaultConfigLoader {
    private const val DEFAULT_CONFIG_FILE = "melsadex_default_config.json"

    @JvmStatic
    fun loadDefaultConfig(context: Context): Config {
        val json = context.assets.open(DEFAULT_CONFIG_FILE).bufferedReader().use { it.readText() }
        return Config.fromJson(json)!!
    }
}
