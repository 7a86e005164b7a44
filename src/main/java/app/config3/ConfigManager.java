package app.config3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.taboola.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.h_2;
import com.taboola.android.utils.p_2;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import events.EventsManager;

import sdk.ConfigChangeListener;
import sdk.SdkCore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 This class provides support for the configuration of the Taboola
 */
public class ConfigManager {

    /**
     * Initialised before the constructor body runs, so SdkCore must already hold its context when
     * a ConfigManager is built.
     */
    private Context context = SdkCore.getInstance().getContext();

    private JSONObject config;

    private boolean configUsed;

    private TBLNetworkManager              networkManager;
    /**
     * Duplicates are kept: adding a listener twice notifies it twice, and removeListener drops one
     * copy. Notification tolerates concurrent add and remove.
     */
    private ConcurrentLinkedQueue<ConfigChangeListener> listeners;

    public ConfigManager(TBLNetworkManager networkManager, TBLGlobalUncaughtExceptionHandler uncaughtHandler, EventsManager eventsManager) {
        this.networkManager = networkManager;
        // Must exist before fetchConfig runs, because a URL build failure calls notifyError
        // synchronously and iterates this queue.
        listeners = new ConcurrentLinkedQueue<>();
        // With no stored publisher, fetchConfig returns early and neither callback method runs, so
        // features are not initialised here.
        fetchConfig(new ConfigCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                // loadConfig(false) reads the cache only while config is null. Values set earlier
                // through setValue therefore keep this fresh response from being applied.
                loadCachedConfig();
                initFeatures(uncaughtHandler, eventsManager);
            }

            @Override
            public void onFailure(ConfigError error) {
                h_2.b("ConfigManager", "TaboolaImpl | internalGlobalInit | TaboolaConfigResponse error: " + error);
            }
        });
    }

    private String buildUrl(String publisher, String uiid) throws Exception {
        try {
            if (TextUtils.isEmpty(publisher)) {
                throw new Exception("Unable to create configuration URL");
            }
            // Publisher and ui id are inserted as given; only app version, SDK version and OS
            // release pass through Uri.encode.
            return String.format("https://cdn.taboola.com/mobile-config/%s/confV1_0/taboolaConfig.json?ui=%s&appv=" +
                            "%s&sdkv=%s&osv=%s", publisher, toUiId(uiid),
                    Uri.encode(TBLSdkDetailsHelper.getAppVersion(context)), Uri.encode("3.8.17"), Uri.encode(Build.VERSION.RELEASE));
        } catch (Exception ex) {
            // Every failure, an empty publisher included, ends up with this same message, and the
            // cause is dropped.
            throw new Exception("Unable to create configuration URL");
        }
    }

    private void refreshConfig() {
        // With no callback, only listeners hear the result. The response is cached, but config in
        // memory is not reloaded here.
        fetchConfig(null);
    }

    private void fetchConfig(final ConfigCallback callback) {
        String publisher = p_2.i(context);
        if (TextUtils.isEmpty(publisher)) {
            h_2.a("ConfigManager", "getConfigFromRemote | publisher is N/A. Will not fetch configuration.");
            return;
        }
        h_2.a("ConfigManager", "getConfigFromRemote | publisher = " + publisher);
        HttpManager httpManager = networkManager.getHttpManager();

        // When no id is available, a random UUID is generated and passed to p_2.C before the URL
        // is built.
        String uiId = p_2.j(context);
        if (TextUtils.isEmpty(uiId)) {
            uiId = UUID.randomUUID().toString();
            p_2.C(context, uiId);
        }
        String requestUrl;
        try {
            requestUrl = buildUrl(publisher, uiId);
        } catch (Exception ex) {
            if (callback != null) {
                callback.onFailure(new ConfigError(ex.getMessage()));
            }

            notifyError(ex.getMessage());
            return;
        }
        h_2.a("ConfigManager", "getConfigFromRemote: " + requestUrl);
        httpManager.get(requestUrl, new HttpManager.NetworkResponse() {

            @Override
            public void onError(HttpError httpError) {
                if (callback != null) {
                    callback.onFailure(new ConfigError(httpError.mMessage));
                }
                notifyError(httpError.mMessage);
            }

            @Override
            public void onResponse(HttpResponse httpResponse) {
                try {
                    // Only checks that the body parses as JSON. A valid body without a
                    // "taboolaConfig" object is still cached and later loads as null.
                    new JSONObject(httpResponse.mMessage);
                } catch (JSONException e) {
                    // An unparseable body overwrites the cache with "", which loadConfig then
                    // treats as nothing to load.
                    cacheConfig("");
                    if (callback != null) {
                        callback.onFailure(new ConfigError(e.getMessage()));
                    }

                    notifyError(e.getMessage());
                    return;
                }
                cacheConfig(httpResponse.mMessage);
                if (callback != null) {
                    // The callback always runs before listeners are notified, on both the success
                    // and failure paths.
                    callback.onSuccess(httpResponse);
                }

                notifySuccess();
            }
        });
    }

    private boolean loadConfig(boolean fromCache) {
        boolean configurationLoaded = false;
        // Once getValue has returned a config-backed value, config is never replaced by a later
        // load.
        if (configUsed) {
            h_2.a("ConfigManager", "Someone already used a value from ConfigManager, not loading new configuration.");
            return false;
        }
        // fromCache forces a reread of the cache; otherwise the cache is read only while config is
        // null. A cache that fails to parse leaves config null.
        if (fromCache || config == null) {
            String remoteConfig = p_2.h(context);
            if (TextUtils.isEmpty(remoteConfig)) {
                h_2.b("ConfigManager", "Cached configuration is empty");
                return false;
            }
            config = parseConfig(remoteConfig);
        }
        configurationLoaded = (config != null);
        return configurationLoaded;
    }

    private String toUiId(String uiid) {
        if (TextUtils.isEmpty(uiid)) {
            return "";
        }
        // Replaces the first three characters with "tci": "abc123" becomes "tci123" and "abc"
        // becomes "tci". Ids shorter than three characters pass through unchanged.
        return uiid.length() >= 3 ? "tci" + uiid.substring(3) : uiid;
    }

    private void notifyError(String message) {
        for (ConfigChangeListener listener : listeners) {
            listener.onError(message);
        }
    }

    private void notifySuccess() {
        for (ConfigChangeListener listener : listeners) {
            listener.onSuccess();
        }
    }


    @Nullable
    private JSONObject parseConfig(String configJsonAsString) {
        JSONObject remoteConfig;
        try {
            remoteConfig = new JSONObject(configJsonAsString);
            // Only the "taboolaConfig" child is kept. If it is missing or not an object, the
            // result is null.
            return remoteConfig.optJSONObject("taboolaConfig");
        } catch (JSONException ex) {
            Log.e("ConfigManager", "parseJson | JSONException: " + ex.getMessage());
            return null;
        } catch (NullPointerException ex) {
            Log.e("ConfigManager", "parseJson | NullPointerException: " + ex.getMessage());
            return null;
        } catch (Exception ex) {
            Log.e("ConfigManager", "parseJson | error: " + ex.getMessage());
            return null;
        }
    }

    public void setPublisher(String publisherName) {
        String oldPublisher = p_2.i(context);
        if (TextUtils.isEmpty(oldPublisher)) {
            oldPublisher = "";
        }
        // Empty names and the current publisher are ignored, so no refetch happens for them.
        if (TextUtils.isEmpty(publisherName) || publisherName.equals(oldPublisher)) {
            return;
        }

        // fetchConfig takes the publisher from p_2.i, not from this argument, so it is stored
        // before refreshing.
        p_2.B(context, publisherName);
        refreshConfig();
    }

    public void addListener(ConfigChangeListener changeListener) {
        listeners.add(changeListener);
    }

    public void removeListener(ConfigChangeListener changeListener) {
        listeners.remove(changeListener);
    }

    /**
     Get the given Int feature key

     @param key         feature key
     @param default_val default value
     @return Int value for this feature key
     */
    public int getInt(String key, int default_val) {
        // A non-numeric or out-of-range value throws NumberFormatException to the caller, because
        // getValue's catch does not cover this parse.
        return Integer.valueOf(getValue(null, key, String.valueOf(default_val)));
    }

    /**
     Get the given Long feature key

     @param key         feature key
     @param default_val default value
     @return Long value for this feature key
     */
    public long getLong(String key, long default_val) {
        // As with getInt, a value that is not a valid long throws NumberFormatException.
        return Long.parseLong(getValue(null, key, String.valueOf(default_val)));
    }

    /**
     Get the given String feature key

     @param key          feature key
     @param default_val  default value
     @return String value for this feature key
     */
    public String getString(String key, String default_val) {
        return getValue(null, key, default_val);
    }

    /**
     Get the stored value for the given configuration placement and key

     @param placementName  placement name
     @param key     feature key
     @param default_val default value
     @return the feature value
     */
    public String getValue(String placementName, String key, String default_val) {
        try {
            if (config != null) {
                JSONObject placementConfig = null;
                if (placementName != null) {
                    placementConfig = config.optJSONObject(placementName);
                } else {
                    placementConfig = config.optJSONObject("placementUnknown");
                }
                if (placementConfig != null) {
                    // Lookup order is a non-empty value in the named placement ("placementUnknown"
                    // when no name is given), then "placementDefault". An empty string falls through.
                    String value = placementConfig.optString(key, null);
                    if (!TextUtils.isEmpty(value)) {
                        configUsed = true;
                        return value;
                    }
                }

                JSONObject globalConfig = config.optJSONObject("placementDefault");
                if (globalConfig != null) {
                    // Marks the config as used whenever "placementDefault" exists, even if the key
                    // is absent there and default_val is returned.
                    configUsed = true;
                    return globalConfig.optString(key, default_val);
                }
            }
            return default_val;
        } catch (Exception ex) {
            Log.e("ConfigManager", "getConfigValue | error: " + ex.getMessage());
            return default_val;
        }
    }

    /**
     Get the feature flag boolean value

     @param placementName  placement name
     @param key     feature key
     @param default_val default value
     @return boolean value
     */
    public boolean getPlacementBoolean(String placementName, String key, boolean default_val) {
        // parseBoolean gives true only for "true" in any case. A stored "1" or "yes" reads as
        // false, even when default_val is true.
        return Boolean.parseBoolean(getValue(placementName, key, String.valueOf(default_val)));
    }

    public boolean getBoolean(String key, boolean default_val) {
        return getPlacementBoolean(null, key, default_val);
    }

    /**
     Exposes the configuration JSON object.

     @return Configuration JSON object
     */
    @Nullable
    public JSONObject getConfig() {
        return config;
    }

    /**
     Returns a config as JSON string
     */
    @Nullable
    public String getConfigAsString() {
        // null means there is no config, while "" means toString failed.
        if (config == null) {
            return null;
        }

        try {
            return config.toString();
        } catch (Exception ex) {
            h_2.b("ConfigManager", "getConfigurationAsJsonString | " + ex.getMessage());
            return "";
        }
    }

    /**
     * Reads top-level keys of the "taboolaConfig" object and never sets configUsed.
     */
    public String getRootString(String key, String dfault) {
        if (config == null) {
            return dfault;
        }
        return config.optString(key, dfault);
    }

    /**
     Init other Taboola features that depend on the config

     @param globalUncaughtExceptionHandler Global Taboola Uncaught Exception Handler
     @param eventsManager                  events manager for Taboola events
     */
    public void initFeatures(TBLGlobalUncaughtExceptionHandler globalUncaughtExceptionHandler, EventsManager eventsManager) {
        boolean defaultValue;
        // These getBoolean and getInt calls mark the config as used when "placementDefault" is
        // present, which blocks every later loadConfig.
        if (globalUncaughtExceptionHandler != null) {
            defaultValue = getBoolean("setGUEH", true);
            globalUncaughtExceptionHandler.g(defaultValue);
        } else {
            h_2.b("ConfigManager", "Trying to setup GUEH but it's null.");
        }

        if (eventsManager != null) {
            defaultValue = getBoolean("eventsManagerEnable", true);
            eventsManager.setEnabled(defaultValue);
            // The manager's current size is the default, so an absent key leaves it unchanged.
            int maxNumberOfEvents = getInt("eventsManagerMaxQueue", eventsManager.getMaxQueueSize());
            eventsManager.setMaxQueueSize(maxNumberOfEvents);
        } else {
            h_2.b("ConfigManager", "Trying to setup EventsManager, but it's null.");
        }
    }

    public boolean loadCachedConfig() {
        return loadConfig(false);
    }

    void cacheConfig(String cachedConfig) {
        h_2.a("ConfigManager", cachedConfig);
        p_2.u(context, cachedConfig);
    }

    /**
     Set a placement value for the given key in the Taboola config

     @param key   feature flag key
     @param value value
     */
    public void setValue(String key, String value) {
        setPlacementValue(null, key, value);
    }

    /**
     Set the feature key's value in the given Taboola config unit

     @param placementName Taboola-Placement-Key
     @param key           feature key
     @param value         value
     */
    public void setPlacementValue(String placementName, String key, String value) {
        try {
            // Creating config here makes later loadCachedConfig calls skip the cache.
            if (config == null) {
                config = new JSONObject();
            }

            // A null or empty placement name writes into "placementUnknown".
            if (!TextUtils.isEmpty(placementName)) {
                JSONObject placmementConfig = config.optJSONObject(placementName);
                if (placmementConfig == null) {
                    placmementConfig = new JSONObject();
                }

                // Following JSONObject.put, a null value removes the key instead of storing it.
                placmementConfig.put(key, value);
                config.put(placementName, placmementConfig);
            } else {
                JSONObject placmementConfig = config.optJSONObject("placementUnknown");
                if (placmementConfig == null) {
                    placmementConfig = new JSONObject();
                }
                placmementConfig.put(key, value);
                config.put("placementUnknown", placmementConfig);
            }

        } catch (Exception ex) {
            Log.e("ConfigManager", "set | Error: " + ex.getMessage());
        }
    }

    /**
     Set the given feature key's value in the Taboola config unit

     @param placementName Taboola-Placement-Key
     @param key           feature key
     @param value         feature value as boolean
     */
    public void setPlacementBoolean(String placementName, String key, boolean value) {
        setPlacementValue(placementName, key, String.valueOf(value));
    }

    /**
     Set the given feature key's value in the Taboola config unit

     @param key   feature key
     @param value feature value as boolean
     */
    public void setBoolean(String key, boolean value) {
        setValue(key, String.valueOf(value));
    }
}
