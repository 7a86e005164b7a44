/*
 * Exposes one static ConfigLoader for ZallavanConfig that reads the asset
 * plist/zallavan-config.plist. Its initializer starts a load with no context or name, and
 * initConfig loads again with a given context and config name.
 */
package app.zallavan;

import android.content.Context;

import config.ConfigLoader;
import http.Callback;

class ConfigStore {
    private static ConfigLoader<ZallavanConfig> holder = new ConfigLoader<ZallavanConfig>() {
        {
            load(null, ZallavanConfig.class, null);
        }

        @Override
        protected String getAssetPath() {
            return "plist/zallavan-config.plist";
        }
    };

    ConfigStore() {
    }

    public static ZallavanConfig getConfig() {
        return holder.getConfig();
    }

    public static int loadConfig(Callback<ZallavanConfig> callback) {
        return holder.addCallback(callback);
    }

    public static void initConfig(Context context, String configName) {
        holder.load(context, ZallavanConfig.class, configName);
    }
}
