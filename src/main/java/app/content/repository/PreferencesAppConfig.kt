/*
 * Implements AppConfig on two stores. Its own private preferences file holds user settings,
 * session values and the raw config JSON. The app config data source answers the entitlement and
 * capability questions. Getters read the file on every call and fall back to a default, so this
 * object caches nothing. refreshConfig is the only writer of the config keys, and saveSettings and
 * isFirstLaunch both depend on hasStoredConfigs.
 */
package app.content.repository

import android.content.Context
import android.content.SharedPreferences
import app.config.AppConfigDataSource
import app.config.HomeConfigStore
import app.config.TopicConfigStore
import app.news.mapping.toAppConfigDbo
import app.news.mapping.toHomeConfigDbo
import app.news.mapping.toTopicConfigDbo
import auth.LoginRepository
import com.jaltevio.data.news.remote.model.AppConfigResponseDto
import com.jaltevio.data.news.remote.model.HomeConfigResponseDto
import com.jaltevio.data.news.remote.model.TopicConfigResponseDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import result.Failure
import result.Result
import result.Success
import java.io.IOException
import java.util.Locale

/**
 * Keeps the app settings in SharedPreferences and refreshes the app, home and topics config
 * documents from the content API at [apiBaseUrl] (v1/publications/<publicationId>/app, /home and
 * /topics). The documents are stored as received and, mapped, in the news cache's config stores;
 * the topics document also gives the topic ids that [getTopicUrl] returns.
 */
class PreferencesAppConfig(
    private val context: Context,
    private val okHttpClient: OkHttpClient,
    private val publicationId: String,
    private val appConfigStore: AppConfigDataSource,
    private val homeConfigStore: HomeConfigStore,
    private val topicConfigStore: TopicConfigStore,
    private val loginRepository: LoginRepository,
) : AppConfig {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The Kotlin reflection factory lets Moshi honour the DTOs' Kotlin nullability and default
     * values.
     */
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    /**
     * Kept for reuse; the home and topics adapters are created on each refresh.
     */
    private val appConfigAdapter = moshi.adapter(AppConfigResponseDto::class.java)

    /**
     * The Result from refreshConfig is not passed on from here.
     */
    override suspend fun saveSettings(force: Boolean) {
        // Without force the stored documents are kept once all three are there.
        if (force || !hasStoredConfigs()) refreshConfig()
    }

    override suspend fun clearSession() {
        // apply updates memory at once and disk in the background, so the following reads already
        // see the cleared session.
        prefs.edit().remove(KEY_USER_ID).remove(KEY_SESSION_TOKEN).putBoolean(KEY_LOGGED_IN, false).apply()
    }

    /**
     * True once the consent dialog stored a consent for purpose 1 (storing and reading
     * information on the device) in the IAB TCF keys of the default preferences.
     */
    override suspend fun hasAcceptedConsent(): Boolean =
        context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)
            .getString(KEY_TCF_PURPOSE_CONSENTS, null)
            ?.startsWith("1") == true

    /**
     * Each getter reads the file on every call, so a value written elsewhere shows on the next
     * read. A missing key gives the default after ?:.
     */
    override val environment: String get() = prefs.getString(KEY_ENVIRONMENT, null) ?: ENVIRONMENT_PRODUCTION
    /**
     * Locale.getDefault().country can be empty for a locale without a region.
     */
    override val countryCode: String get() = prefs.getString(KEY_COUNTRY_CODE, null) ?: Locale.getDefault().country
    override val locale: String get() = prefs.getString(KEY_LOCALE, null) ?: Locale.getDefault().toLanguageTag()
    /**
     * Falls back through countryCode. With nothing stored and a default locale of en-GB, region is
     * GB.
     */
    override val region: String get() = prefs.getString(KEY_REGION, null) ?: countryCode
    override val isPremium: Boolean get() = prefs.getBoolean(KEY_PREMIUM, false)
    override val isBetaUser: Boolean get() = prefs.getBoolean(KEY_BETA_USER, false)

    override val deviceId: String get() = prefs.getString(KEY_DEVICE_ID, null) ?: ""
    override val userId: String get() = prefs.getString(KEY_USER_ID, null) ?: ""
    override val sessionToken: String get() = prefs.getString(KEY_SESSION_TOKEN, null) ?: ""

    override val isDarkModeEnabled: Boolean get() = prefs.getBoolean(KEY_DARK_MODE, false)
    /**
     * Notifications, tracking and ads default to on until a false is stored.
     */
    override val isNotificationsEnabled: Boolean get() = prefs.getBoolean(KEY_NOTIFICATIONS, true)
    override val isTrackingEnabled: Boolean get() = prefs.getBoolean(KEY_TRACKING, true)
    override val isAdsEnabled: Boolean get() = prefs.getBoolean(KEY_ADS, true)
    /** Listen (text to speech) is offered when the app config's premium entitlements hold it. */
    override val isPersonalised: Boolean get() = appConfigStore.hasListenEntitlement()

    override val isOfflineMode: Boolean get() = prefs.getBoolean(KEY_OFFLINE_MODE, false)
    /** The sign-in code's state: a user is stored (LoginAccessor). */
    override val isLoggedIn: Boolean get() = loginRepository.isLoggedIn()
    /**
     * The three keys are written only after all fetches succeed, so a refresh that fails writes
     * none of them and this stays true after a failed first refresh.
     */
    override val isFirstLaunch: Boolean get() = !hasStoredConfigs()
    /**
     * versionName may be null, which gives an empty string.
     */
    override val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    override val isCompact: Boolean get() = prefs.getBoolean(KEY_COMPACT, false)
    /** Premium (its tab, the subscription offers) is on when the app config's capabilities.premiumTab is. */
    override val isReadingMode: Boolean get() = appConfigStore.isPremiumTabEnabled()

    /**
     * The system property [BASE_URL_PROPERTY] overrides the production content API, e.g. to point
     * the app at a server on this machine.
     */
    override val apiBaseUrl: String get() = contentBaseUrl()
    /**
     * With no stored CDN URL, the content API base is used.
     */
    override val cdnUrl: String get() = prefs.getString(KEY_CDN_URL, null) ?: apiBaseUrl
    /**
     * This and the terms and privacy URLs are written by refreshConfig from the app document, so
     * they read empty until the first successful refresh.
     */
    override val subscriptionUrl: String get() = prefs.getString(KEY_SUBSCRIPTION_URL, null) ?: ""
    override val termsUrl: String get() = prefs.getString(KEY_TERMS_URL, null) ?: ""
    override val privacyUrl: String get() = prefs.getString(KEY_PRIVACY_URL, null) ?: ""

    /** The app's own web domain, the stored app config's domain ("" until a config is stored). */
    override val appDomain: String get() = appConfigStore.domain() ?: ""

    /**
     * Fetches the app, home and topics documents one after another; the first failure stops the
     * rest and is returned, leaving the documents stored before in place.
     */
    override suspend fun refreshConfig(): Result<Unit, Throwable> = try {
        // The app document comes first, so a malformed one fails before the other two are fetched.
        val appJson = fetch("app")
        // fromJson returns null for a literal null body, which becomes a failure here.
        val appConfig = appConfigAdapter.fromJson(appJson)
            ?: throw IOException("Empty app config")
        val homeJson = fetch("home")
        val topicsJson = fetch("topics")
        // Parsing happens before any write, so a topics document without topicGroups, or a topic
        // without url, aborts with nothing stored.
        val topicIds = parseTopicIds(topicsJson)

        // One editor and one apply put the three documents, the URLs and the topic ids in
        // together.
        val editor = prefs.edit()
            .putString(KEY_APP_CONFIG, appJson)
            .putString(KEY_HOME_CONFIG, homeJson)
            .putString(KEY_TOPICS_CONFIG, topicsJson)
            .putString(KEY_TERMS_URL, appConfig.feedback.termAndConditionsURL)
            .putString(KEY_PRIVACY_URL, appConfig.feedback.privacyNoticeURL)
            .putString(KEY_SUBSCRIPTION_URL, appConfig.featureURLs.exclusiveOffers)
        // Keys are only added or overwritten; an id stored earlier for a URL no longer in the
        // document stays.
        topicIds.forEach { (url, id) -> editor.putString(KEY_TOPIC_ID_PREFIX + url, id) }
        editor.apply()
        // The news cache's stores, which the topic requests and the home feed read.
        appConfigStore.saveAppConfig(appConfig.toAppConfigDbo())
        // The home config is stored only when its version changed: storing it maps its topics
        // unselected over the followed ones of the same key.
        moshi.adapter(HomeConfigResponseDto::class.java).fromJson(homeJson)
            ?.takeIf { it.meta.configVersion != homeConfigStore.fetchMeta()?.configVersion }
            ?.let { homeConfigStore.saveHomeConfig(it.toHomeConfigDbo()) }
        // Unlike the home config, the topics config is saved on every successful refresh.
        moshi.adapter(TopicConfigResponseDto::class.java).fromJson(topicsJson)?.let { topicConfigStore.saveTopicConfig(it.toTopicConfigDbo()) }
        Success(Unit)
    } catch (error: Throwable) {
        // Any Throwable becomes a Failure, whether from the network, JSON parsing or a store. When
        // it comes from saveAppConfig or a later store, the preferences were already written.
        Failure(error)
    }

    /**
     * The id ("<groupKey>_<key>") of the configured topic whose url is [topicUrl], or "" when the
     * topics document has no such topic.
     */
    override fun getTopicUrl(topicUrl: String): String =
        prefs.getString(KEY_TOPIC_ID_PREFIX + topicUrl, null) ?: ""

    /**
     * All three keys must exist; refreshConfig always writes them together.
     */
    private fun hasStoredConfigs(): Boolean =
        prefs.contains(KEY_APP_CONFIG) && prefs.contains(KEY_HOME_CONFIG) && prefs.contains(KEY_TOPICS_CONFIG)

    private fun fetch(document: String): String {
        // apiBaseUrl ends in a slash, so with publicationId p the home document is
        // <base>v1/publications/p/home.
        val url = "${apiBaseUrl}v1/publications/$publicationId/$document"
        // execute blocks the calling thread until the response arrives. use closes the response on
        // every path, including the throws inside.
        okHttpClient.newCall(Request.Builder().url(url).get().build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            return response.body?.string() ?: throw IOException("Empty body for $url")
        }
    }

    /**
     * Builds a map from topic URL to id. For example, group key sport with topic key football at
     * /sport/football maps /sport/football to sport_football.
     */
    private fun parseTopicIds(topicsJson: String): Map<String, String> {
        val ids = mutableMapOf<String, String>()
        // getJSONArray throws when the array is missing, which aborts the refresh.
        val groups = JSONObject(topicsJson).getJSONArray("topicGroups")
        for (g in 0 until groups.length()) {
            val group = groups.getJSONObject(g)
            val topics = group.getJSONArray("topics")
            for (t in 0 until topics.length()) {
                val topic = topics.getJSONObject(t)
                // optString gives an empty string for a missing key, which the check below
                // catches.
                val key = topic.optString("key")
                val groupKey = group.optString("key")
                // Like a topic lacking either key, a half-built id is never stored.
                if (key.isNotEmpty() && groupKey.isNotEmpty()) {
                    // putIfAbsent keeps the first group's id when two groups list the same URL.
                    // getString throws if url is missing.
                    ids.putIfAbsent(topic.getString("url"), "${groupKey}_$key")
                }
            }
        }
        return ids
    }

    companion object {
        /** System property whose value, when set, replaces the content API base URL. */
        const val BASE_URL_PROPERTY = "app.content.baseUrl"

        const val DEFAULT_API_BASE_URL = "https://api.prod.config.platform.example/"

        /** The content API base URL, ending in "/". */
        @JvmStatic
        fun contentBaseUrl(): String =
            System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotEmpty() }
                ?.let { if (it.endsWith("/")) it else "$it/" }
                ?: DEFAULT_API_BASE_URL

        private const val PREFS_NAME = "app_config"
        private const val ENVIRONMENT_PRODUCTION = "production"
        /**
         * Read from the default preferences file, not from PREFS_NAME.
         */
        private const val KEY_TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents"

        private const val KEY_APP_CONFIG = "app_config_json"
        private const val KEY_HOME_CONFIG = "home_config_json"
        private const val KEY_TOPICS_CONFIG = "topics_config_json"
        /**
         * Followed by the topic URL, giving one key per URL.
         */
        private const val KEY_TOPIC_ID_PREFIX = "topic_id:"

        private const val KEY_ENVIRONMENT = "environment"
        private const val KEY_COUNTRY_CODE = "country_code"
        private const val KEY_LOCALE = "locale"
        private const val KEY_REGION = "region"
        private const val KEY_PREMIUM = "is_premium"
        private const val KEY_BETA_USER = "is_beta_user"
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_SESSION_TOKEN = "session_token"
        private const val KEY_DARK_MODE = "dark_mode"
        private const val KEY_NOTIFICATIONS = "notifications"
        private const val KEY_TRACKING = "tracking"
        private const val KEY_ADS = "ads"
        private const val KEY_OFFLINE_MODE = "offline_mode"
        private const val KEY_LOGGED_IN = "logged_in"
        private const val KEY_COMPACT = "compact"
        private const val KEY_CDN_URL = "cdn_url"
        private const val KEY_SUBSCRIPTION_URL = "subscription_url"
        private const val KEY_TERMS_URL = "terms_url"
        private const val KEY_PRIVACY_URL = "privacy_url"
    }
}
