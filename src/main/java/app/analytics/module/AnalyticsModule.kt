/*
 * Builds the analytics objects the app uses, as plain factory functions that keep no state of
 * their own. provideFirebaseAnalyticsRepository starts comScore and runs AppInitializer, then
 * wraps FirebaseAnalytics and the config, ad and login sources in a FirebaseAnalyticsAccessor.
 * That repository is passed into each event accessor, together with a ChartbeatTracker for five of
 * them. Each accessor is returned under an analytics2 event interface. Nothing is cached here, so
 * callers share one repository or tracker only by passing the same instance to every provider.
 */
package app.analytics.module

import android.app.Application
import android.content.Context
import analytics.ChartbeatTracker
import analytics.ComscoreMetadata
import analytics.ForegroundTracker
import analytics.tracking.ArticleAnalyticsAccessor
import analytics.tracking.AuthAnalyticsAccessor
import analytics.tracking.EditTopicAnalyticsAccessor
import analytics.tracking.FirebaseAnalyticsAccessor
import analytics.tracking.FirebaseAnalyticsRepository
import analytics.tracking.MainScreenAnalyticsAccessor
import analytics.tracking.MyNewsAnalyticsAccessor
import analytics.tracking.PaywallAnalyticsAccessor
import analytics.tracking.PodcastAnalyticsAccessor
import analytics.tracking.SavedArticlesAnalyticsAccessor
import analytics.tracking.SettingsAnalyticsAccessor
import analytics.tracking.ShortcutAnalyticsAccessor
import analytics.tracking.SubscriptionAnalyticsAccessor
import analytics.tracking.TeaserAnalyticsAccessor
import analytics.tracking.TopicAnalyticsAccessor
import analytics.tracking.TtsAnalyticsAccessor
import analytics.tracking.VideoAnalyticsAccessor
import analytics2.ArticleEvents
import analytics2.ArticleIdentity
import analytics2.ArticleTopicEvents
import analytics2.Analytics2
import analytics2.AuthEvents
import analytics2.DeepLinkEvents
import analytics2.FeatureEvents
import analytics2.OnboardingEvents
import analytics2.SavedArticlesEvents
import analytics2.ScreenLifecycleEvents
import analytics2.TopicArticleEvents
import analytics2.TopicEvents
import analytics2.TopicListEvents
import analytics2.TopicSelectionEvents
import analytics2.VideoAnalyticsEvents
import analytics2.VideoPlayerEvents
import ads2.AdConfigSource
import app.content.repository.AppConfig
import auth.LoginRepository
import config.teaser.FlavorConfig
import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.google.firebase.analytics.FirebaseAnalytics
import startup.AppInitializer

object AnalyticsModule {

    /**
     * Builds a publisher configuration from PUBLISHER_ID and adds it to comScore's client list
     * before calling Analytics.start, so the library starts with that publisher client already
     * registered.
     */
    private fun configureComscore(context: Context) {
        PublisherConfiguration.Builder()
            .publisherId(PUBLISHER_ID)
            .build().also {
                Analytics.getConfiguration().addClient(it)
            }
        // Start the comScore library
        Analytics.start(context)
    }

    /**
     * The context is cast to Application, so passing an Activity or other non-Application context
     * throws ClassCastException before AppInitializer runs.
     */
    private fun initFirebaseApplication(context: Context) {
        AppInitializer.initialize(context as Application)
    }

    /**
     * Returns a new ForegroundTracker on each call; it receives activity callbacks only once it is
     * registered with the Application.
     */
    fun provideActivityLifecycleCallbacks(): Application.ActivityLifecycleCallbacks =
        ForegroundTracker()

    /**
     * Builds the ArticleEvents accessor from the repository, the ChartbeatTracker and only the
     * flavor name string from FlavorConfig.
     */
    fun provideChartbeatTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker,
        flavorConfig: FlavorConfig
    ): ArticleEvents = ArticleAnalyticsAccessor(
        firebaseAnalyticsRepository, chartbeatManager, flavorConfig.flavorName
    )

    /**
     * Builds the AuthEvents accessor; adUnitIds is read from AdConfigSource once, when the
     * accessor is built.
     */
    fun provideAdvertisingTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker,
        advertisingIdRepository: AdConfigSource
    ): AuthEvents = AuthAnalyticsAccessor(
        firebaseAnalyticsRepository, chartbeatManager, advertisingIdRepository.adUnitIds
    )

    /**
     * The app version is taken from AppConfig at creation. The result is the chartbeatManager
     * argument of five providers here, so building it once and reusing it gives those accessors
     * one shared tracker.
     */
    fun provideChartbeatManager(
        context: Context, config: ArticleIdentity, configRepository: AppConfig
    ): ChartbeatTracker = ChartbeatTracker(context, config, configRepository.appVersion)

    fun provideChartbeatEventTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): TopicEvents =
        EditTopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatManager)

    /**
     * Each call starts comScore and runs AppInitializer before it builds the accessor, so calling
     * it more than once repeats that setup.
     */
    fun provideFirebaseAnalyticsRepository(
        context: Context,
        analyticsConfig: ArticleIdentity,
        flavorConfig: FlavorConfig,
        advertisingIdRepository: AdConfigSource,
        loginRepository: LoginRepository
    ): FirebaseAnalyticsRepository {
        // The order is comScore first, then the Application initializer, and only after both,
        // FirebaseAnalytics.getInstance.
        configureComscore(context)
        initFirebaseApplication(context)
        // ComscoreMetadata takes tagKey and authorId from ArticleIdentity, and the
        // FirebaseAnalytics instance comes from the same context.
        return FirebaseAnalyticsAccessor(
            ComscoreMetadata(analyticsConfig.tagKey, analyticsConfig.authorId),
            FirebaseAnalytics.getInstance(context),
            flavorConfig,
            advertisingIdRepository,
            loginRepository
        )
    }

    /**
     * This provider and the ones after it wrap only the repository, except the two that also take
     * the ChartbeatTracker. Each call returns a new accessor.
     */
    fun provideFirebaseTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): TopicSelectionEvents =
        TeaserAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideScreenTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): ScreenLifecycleEvents =
        MyNewsAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideUserTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): DeepLinkEvents =
        MainScreenAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideSessionTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): SavedArticlesEvents =
        PaywallAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideSearchTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): Analytics2 =
        SettingsAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideLoginTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): VideoPlayerEvents =
        PodcastAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideArticleTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): ArticleTopicEvents =
        SavedArticlesAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatManager)

    fun provideSubscriptionTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): TopicListEvents =
        ShortcutAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideSettingsTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): FeatureEvents =
        SubscriptionAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideCommentTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): OnboardingEvents =
        TtsAnalyticsAccessor(firebaseAnalyticsRepository)

    fun provideVideoTracker(
        firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
        chartbeatManager: ChartbeatTracker
    ): TopicArticleEvents = TopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatManager)


    /**
     * Returns VideoAnalyticsAccessor under the VideoAnalyticsEvents interface, using only the
     * repository.
     */
    fun provideNotificationTracker(firebaseAnalyticsRepository: FirebaseAnalyticsRepository): VideoAnalyticsEvents =
        VideoAnalyticsAccessor(firebaseAnalyticsRepository)

    /**
     * Publisher id handed to the PublisherConfiguration builder in configureComscore.
     */
    private const val PUBLISHER_ID = "YOUR_COMSCORE_PUBLISHER_ID"
}
