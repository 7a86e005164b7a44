/*
 * Serves app settings by reading them from AppConfigDataSource, and keeps three stored configs
 * (app, home and topic) in step with NewsApi. Each get*Config method fetches one config from its
 * URL, maps the response and saves it to its own store. refreshAsync runs all three fetches at
 * most once per cache window unless forced, and a failure in one does not stop the others.
 * requestConfigs and refresh run the same fetches in order and stop at the first failure. Only
 * refreshAsync and refresh update the shared lastRefreshMillis timestamp, which is what throttles
 * refreshAsync.
 */
package app.migration

import app.config.AppConfigDataSource
import app.config.HomeConfigStore
import app.config.TopicConfigStore
import app.content.repository.AppConfig
import app.logging.Logger
import app.news.mapping.HomeConfigMapper
import app.news.mapping.TopicConfigMapper
import app.news.mapping.toAppConfigDbo
import article.events.ArticleEvent
import article.events.ArticleEventBus
import article.util.CacheConfig
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.jaltevio.data.news.remote.NewsApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch

class ConfigAccessor(
    private val remoteService: NewsApi,
    private val appConfigDao: AppConfigDataSource,
    private val homeConfigDao: HomeConfigStore,
    private val topicConfigDao: TopicConfigStore,
    private val appConfigUrl: String,
    private val homeConfigUrl: String,
    private val topicConfigUrl: String
) : AppConfig {

    /**
     * Epoch millis of the last refresh attempt, set whether or not that attempt succeeds. It
     * starts at 0, so the first unforced refreshAsync finds a refresh due unless the cache
     * duration exceeds the current epoch time.
     */
    private var lastRefreshMillis: Long = 0


    // region Getter methods
    override val isLoggedIn: Boolean
        get() = appConfigDao.isLoggedIn()

    override val userId: String
        get() = appConfigDao.getUserId()

    override val isOfflineMode: Boolean
        get() = appConfigDao.isOfflineMode()

    override val isDarkModeEnabled: Boolean
        get() = appConfigDao.isDarkModeEnabled()

    override val isAdsEnabled: Boolean
        get() = appConfigDao.isAdsEnabled()

    override val isTrackingEnabled: Boolean
        get() = appConfigDao.isTrackingEnabled()

    override val isNotificationsEnabled: Boolean
        get() = appConfigDao.isNotificationsEnabled()

    override val isPersonalised: Boolean
        get() = appConfigDao.isPersonalised()

    override val isPremium: Boolean
        get() = appConfigDao.isPremium()

    override val isBetaUser: Boolean
        get() = appConfigDao.isBetaUser()

    override val apiBaseUrl: String
        get() = appConfigDao.getApiBaseUrl()

    override val cdnUrl: String
        get() = appConfigDao.getCdnUrl()

    override val region: String
        get() = appConfigDao.getRegion()

    override val locale: String
        get() = appConfigDao.getLocale()

    /**
     * A null version from the store is exposed as an empty string.
     */
    override val appVersion: String
        get() = appConfigDao.getAppVersion() ?: ""

    override val deviceId: String
        get() = appConfigDao.getDeviceId()

    override val sessionToken: String
        get() = appConfigDao.getSessionToken()

    override val privacyUrl: String
        get() = appConfigDao.getPrivacyUrl()

    override val termsUrl: String
        get() = appConfigDao.getTermsUrl()

    override val subscriptionUrl: String
        get() = appConfigDao.getSubscriptionUrl()

    override val countryCode: String
        get() = appConfigDao.getCountryCode()

    override val environment: String
        get() = appConfigDao.getEnvironment()

    override val isFirstLaunch: Boolean
        get() = appConfigDao.isFirstLaunch()

    override val isReadingMode: Boolean
        get() = appConfigDao.isReadingMode()

    override val isCompact: Boolean
        get() = appConfigDao.isCompact()
    // endregion

    override fun getTopicUrl(topicUrl: String): String = appConfigDao.getTopicUrl(topicUrl)

    private suspend fun getAppConfig() {
        // retry(2) re-runs the upstream flow, so any exception from the remote call gets up to
        // three attempts in total. After the third failure the exception reaches the caller, and
        // nothing is saved.
        val response = flow { emit(remoteService.getAppConfig(appConfigUrl)) }
            .retry(2)
            .first()

        val dbo = response.toAppConfigDbo()

        appConfigDao.saveAppConfig(dbo)
    }

    private suspend fun getHomeConfig() {
        val homeConfigResponseDto = flow {
            emit(remoteService.getHomeConfig(homeConfigUrl))
        }.retry(2).first()

        // When no meta is stored yet, the version check is skipped and the response is always
        // saved.
        val existingMeta = homeConfigDao.fetchMeta()

        // Skip saving when the stored home config already has this version
        if (existingMeta != null) {
            val currentVersion = homeConfigResponseDto.meta.configVersion

            // If the stored version equals the remote one, the call returns before mapping, so an
            // unchanged home config is never rewritten.
            if (currentVersion == existingMeta.version) return
        }

        val dbo = HomeConfigMapper.toHomeConfigDbo(homeConfigResponseDto)

        homeConfigDao.saveHomeConfig(dbo)
    }

    private suspend fun getTopicConfig() {
        val response = flow {
            emit(remoteService.getTopicConfig(topicConfigUrl))
        }.retry(2).first()

        val dbo = TopicConfigMapper.toTopicConfigDbo(response)

        topicConfigDao.saveTopicConfig(dbo)
    }

    /**
     * The check is strictly greater than. With a cache duration of 60000, a call made exactly
     * 60000 ms after the last refresh is not yet due.
     */
    private fun isRefreshDue(): Boolean =
        System.currentTimeMillis() - lastRefreshMillis > CacheConfig.cacheDuration()

    private suspend fun requestAppConfig() {
        // Any Throwable from fetching, mapping or saving becomes an Err here, so an app config
        // failure never propagates out of refreshAsync.
        val result: Result<Unit, Throwable> = try {
            getAppConfig()

            Ok(Unit)
        } catch (error: Throwable) {
            Err(error)
        }

        if (result is Ok) {
            sendConfigSuccessEvent()
        }

        if (result is Err) {
            sendConfigErrorEvent(result.error)
        }
    }

    private suspend fun requestHomeConfig() {
        val result: Result<Unit, Throwable> = try {
            getHomeConfig()
            Ok(Unit)
        } catch (error: Throwable) {
            Err(error)
        }

        // Home config failures are only logged and post no event on the bus, unlike app config
        // failures.
        if (result is Err) {
            Logger.error(result.error)
        }
    }

    private suspend fun requestTopicConfig() {
        val result: Result<Unit, Throwable> = try {
            getTopicConfig()
            Ok(Unit)
        } catch (error: Throwable) {
            Err(error)
        }

        if (result is Err) {
            Logger.error(result.error)
        }
    }

    private fun sendConfigErrorEvent(throwable: Throwable) {
        Logger.error(throwable, "Failed to get/process config: ${throwable.message}")

        // The post runs in a new Main-dispatcher coroutine that is not awaited, so the request
        // method returns before the event is posted.
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(ArticleEvent.ConfigRequestError)
        }
    }

    private fun sendConfigSuccessEvent() {
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.post(ArticleEvent.ConfigSuccess)
        }
    }

    override suspend fun refreshAsync(force: Boolean) {
        // A forced call skips the cache-window check entirely.
        if (!force && !isRefreshDue()) return

        // The timestamp is set before any fetch runs, so even a refresh that fails fully still
        // suppresses unforced refreshes until the window passes.
        lastRefreshMillis = System.currentTimeMillis()

        // These run one after another in this order, and each catches its own errors, so a failed
        // app config still lets home and topic configs refresh.
        requestAppConfig()
        requestHomeConfig()
        requestTopicConfig()
    }

    override suspend fun configsAreReady(): Boolean {
        // Readiness needs all three: a non-empty auth token, at least one home item and at least
        // one topic. An empty list in either store gives false even when the other data is
        // present.
        val hasToken = !appConfigDao.getAuthToken().isNullOrEmpty()
        val hasHomeItems = homeConfigDao.fetchHomeItems().isNotEmpty()
        val hasTopics = topicConfigDao.getAllTopics().isNotEmpty()
        return hasToken && hasHomeItems && hasTopics
    }

    override suspend fun requestConfigs(): Result<Unit, Throwable> {
        val fetchers: MutableList<Flow<Unit>> = mutableListOf()

        return try {
            // The fetches run in order, so an exception from one skips the rest and is returned as
            // an Err. Configs saved before the failure stay stored.
            getAppConfig()
            fetchers.add(flowOf(Unit))

            getHomeConfig()
            fetchers.add(flowOf(Unit))

            getTopicConfig()
            fetchers.add(flowOf(Unit))

            // Each fetcher is an already-completed single-value flow, so collecting the merged
            // flow only finishes once all three adds have happened.
            fetchers
                .merge()
                .collect()

            Ok(Unit)
        } catch (error: Throwable) {
            Err(error)
        }

    }

    override suspend fun refresh() {
        val currentTime = System.currentTimeMillis()
        // The timestamp is updated before fetching, so the throttle window restarts even if a
        // fetch below throws.
        lastRefreshMillis = currentTime

        // Unlike refreshAsync, exceptions here are not caught: the first failure propagates to the
        // caller and skips the remaining fetches.
        getAppConfig()
        getHomeConfig()
        getTopicConfig()
    }
}
