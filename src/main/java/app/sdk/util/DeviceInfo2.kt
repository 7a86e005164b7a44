/*
 * Collects device, app and network descriptors for reporting, caching most of them in the object's
 * fields. Every public getter except getBatteryLevel first calls refreshCache, then returns the
 * cached value, or an empty string when the field is still null (getUserAgent and
 * getDisplayMetrics return null instead). refreshCache fills each null field once from the
 * application context, but it recomputes deviceType and connectionType on every call. The vendor
 * id is also stored in SharedPreferences, so it stays the same across process restarts while that
 * file keeps it. Battery level is never cached and is read fresh on each call.
 */
package app.sdk.util

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.webkit.WebSettings
import app.sdk.R
import java.util.UUID

/**
 * This class caches the device & app information.
 */
internal object DeviceInfo2 {

    /**
     * Maps the active network to a coarse label: "wifi" for Wi-Fi, and for mobile networks the
     * subtype decides "2g", "3g" or "4g". For example, a mobile HSPA connection gives "3g". Other
     * mobile subtypes and other transports give "unknown", and no active or no connected network
     * gives "none", so the result is never empty.
     */
    private fun resolveNetworkType(context: Context): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo

        return if (networkInfo != null && networkInfo.isConnected) {
            when (networkInfo.type) {
                ConnectivityManager.TYPE_WIFI -> "wifi"
                ConnectivityManager.TYPE_MOBILE -> when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_EDGE,
                    TelephonyManager.NETWORK_TYPE_GPRS,
                    TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_1xRTT,
                    TelephonyManager.NETWORK_TYPE_IDEN -> "2g"
                    TelephonyManager.NETWORK_TYPE_UMTS,
                    TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_HSDPA,
                    TelephonyManager.NETWORK_TYPE_EHRPD,
                    TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B,
                    TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_EVDO_A,
                    TelephonyManager.NETWORK_TYPE_HSUPA -> "3g"
                    TelephonyManager.NETWORK_TYPE_LTE -> "4g"
                    else -> "unknown"
                }
                else -> "unknown"
            }
        } else {
            "none"
        }
    }

    /**
     * Each field starts null and is filled by refreshCache. A field that a lookup leaves null is
     * tried again on the next refresh.
     */
    private var packageName: String? = null
    private var appName: String? = null
    private var displayMetrics: DisplayMetrics? = null
    private var appVersion: String? = null
    private var appVersionCode: String? = null
    private var locale: String? = null
    private var deviceModel: String? = null
    private var deviceType: String? = null
    private var osVersion: String? = null
    private var country: String? = null
    private var carrierName: String? = null
    private var connectionType: String? = null
    private var userAgent: String? = null
    private var vendorId: String? = null

    /**
     * Static for Java callers. Unlike the other getters it returns null, not an empty string, if
     * no non-null context has ever been passed.
     */
    @JvmStatic
    fun getUserAgent(context: Context?): String? {
        refreshCache(context)
        return userAgent
    }

    /**
     * Returns at once on a null context, so later getters see only what earlier calls cached.
     * Fields are read from the application context so that the cached values do not depend on the
     * caller's context.
     */
    private fun refreshCache(context: Context?) {
        if (context == null) return
        val ctx = context.applicationContext
        // package name
        if (packageName == null) {
            packageName = ctx.packageName
        }
        // app name
        if (appName == null) {
            appName = ctx.applicationInfo.loadLabel(context.packageManager).toString()
        }
        // metrics
        if (displayMetrics == null) {
            displayMetrics = ctx.resources.displayMetrics
        }
        // app version
        if (appVersion == null) {
            // The "?" placeholder is set before the lookup, so a failed lookup keeps "?" and is
            // never retried. A null versionName, by contrast, leaves the field null and the lookup
            // repeats on the next refresh.
            appVersion = "?"
            try {
                appVersion = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
            } catch (e: Exception) {
                // do nothing
            }
        }
        // appVersionCode
        if (appVersionCode == null) {
            appVersionCode = "?"
            try {
                // Uses longVersionCode from API 28 on and the int versionCode before that. A
                // failure keeps the "?" placeholder for good.
                appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                    packageInfo.longVersionCode.toString()
                } else {
                    @Suppress("DEPRECATION")
                    ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionCode.toString()
                }
            } catch (e: Exception) {
                // do nothing
            }
        }
        // locale
        if (locale == null) {
            // From API 24 on this takes the first configured locale, and before that the single
            // configuration locale. If that is absent the field stays null and is retried on the
            // next refresh.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = ctx.resources.configuration.locales[0].toString()
            } else if (ctx.resources.configuration.locale != null) {
                @Suppress("DEPRECATION")
                locale = ctx.resources.configuration.locale.toString()
            }
        }
        // deviceModel
        if (deviceModel == null) {
            deviceModel = Build.MANUFACTURER + " " + Build.MODEL
        }
        // deviceType
        deviceType = if (ctx.resources.getBoolean(R.bool.melsadex_isTablet)) {
            "tablet"
        } else {
            "smartphone"
        }
        // osVersion
        if (osVersion == null) {
            // Stores the numeric API level, such as "30", not the release name.
            osVersion = Build.VERSION.SDK_INT.toString()
        }
        // country
        if (country == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                country = ctx.resources.configuration.locales[0].country
            } else if (ctx.resources.configuration.locale != null) {
                @Suppress("DEPRECATION")
                country = ctx.resources.configuration.locale.country
            }
        }
        // carrierName
        if (carrierName == null) {
            val telephonyManager = ctx.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Cached after the first read even when the operator name is an empty string, because
            // only null triggers a new read.
            carrierName = telephonyManager.networkOperatorName
        }
        // connectionType
        connectionType.let {
            // The value is re-resolved when it is null or non-empty and kept only when it is an
            // empty string. Since resolveNetworkType never returns an empty string, it is
            // refreshed on every call.
            when {
                it == null -> connectionType = resolveNetworkType(ctx)
                it.isNotEmpty() -> connectionType = resolveNetworkType(ctx)
            }
        }
        // userAgent
        if (userAgent == null) {
            // If the WebView default user agent throws, the JVM's http.agent property is used as
            // the raw value before formatting.
            val defaultUserAgent = try {
                WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                System.getProperty("http.agent")
            }
            userAgent = SubscriptionState.formatUserAgent(defaultUserAgent)
        }
        if (vendorId == null) {
            // Reads the id persisted by an earlier run before generating one, which keeps the id
            // stable across restarts.
            val sharedPref: SharedPreferences = context.getSharedPreferences(
                    "UNIQUE_VENDOR_ID_FILE", Context.MODE_PRIVATE)
            vendorId = sharedPref.getString("UNIQUE_VENDOR_ID_KEY", "")
            // A missing key reads as the "" default, so an empty stored value is treated the same
            // as no id and replaced by a new random UUID.
            if (vendorId == null || vendorId!!.isEmpty()) {
                val uniqueID = UUID.randomUUID().toString()
                vendorId = uniqueID
                sharedPref.edit().putString("UNIQUE_VENDOR_ID_KEY", uniqueID).apply()
            }
        }
    }

    fun getAppVersionCode(context: Context?): String {
        refreshCache(context)
        return appVersionCode ?: ""
    }

    fun getPackageName(context: Context?): String {
        refreshCache(context)
        return packageName ?: ""
    }

    fun getAppName(context: Context?): String {
        refreshCache(context)
        return appName ?: ""
    }

    fun getAppVersion(context: Context?): String {
        refreshCache(context)
        return appVersion ?: ""
    }

    /**
     * Returns battery level in percent, or an empty string if unavailable
     */
    fun getBatteryLevel(context: Context): String {
        // Queries the battery service directly on every call, without refreshCache, and gives an
        // empty string when the service is unavailable.
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
        return if (bm != null) {
            val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            batLevel.toString()
        } else {
            ""
        }
    }

    fun getCarrierName(context: Context?): String {
        refreshCache(context)
        return carrierName ?: ""
    }

    fun getCountry(context: Context?): String {
        refreshCache(context)
        return country ?: ""
    }

    fun getDeviceModel(context: Context?): String {
        refreshCache(context)
        return deviceModel ?: ""
    }

    fun getDeviceType(context: Context?): String {
        refreshCache(context)
        return deviceType ?: ""
    }

    /**
     * Returns null until some call has supplied a non-null context.
     */
    fun getDisplayMetrics(context: Context?): DisplayMetrics? {
        refreshCache(context)
        return displayMetrics
    }

    fun getLocale(context: Context?): String {
        refreshCache(context)
        return locale ?: ""
    }

    fun getConnectionType(context: Context?): String {
        refreshCache(context)
        return connectionType ?: ""
    }

    fun getOsVersion(context: Context?): String {
        refreshCache(context)
        return osVersion ?: ""
    }

    fun getVendorId(context: Context?): String {
        refreshCache(context)
        return vendorId ?: ""
    }
}
