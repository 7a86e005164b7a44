/*
 * Builds the app's object graph by hand and hands its parts to Android classes. Application-wide
 * objects are lazy properties, created on first use and kept for the component's life. Per-screen
 * objects, such as executors, view models, image ratio resolvers and formatters, are built anew on
 * each call. The inject methods set a target's fields through its field-injector helpers, and the
 * component builder methods return this object. The factory from a() builds each view model from
 * the shared objects. Construction runs only the non-lazy initializers, in declaration order; they
 * capture the component and touch the lazies only later, inside their bodies.
 */
package app.di6

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.WorkManager
import articlecontent.ArticleContentUseCase
import com.jaltevio.data.news.workmanager.CleanDbWorker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.auth.LoginAccessor
import app.auth.LoginRadiusLoginRepository
import app.auth.SocialProvidersAccessor
import app.util2.TimedCache
import com.jaltevio.auth.ui.base.AuthEntryExecutor
import com.jaltevio.auth.ui.base.AuthEntryFragment
import com.jaltevio.auth.ui.base.AuthEntryViewModel
import com.jaltevio.auth.ui.base.BaseAuthFragmentInjector
import com.jaltevio.auth.ui.loginemail.LoginEmailExecutor
import com.jaltevio.auth.ui.loginemail.LoginEmailFragment
import com.jaltevio.auth.ui.loginemail.LoginEmailFragmentFieldInjector
import com.jaltevio.auth.ui.loginemail.LoginEmailFragmentInjector
import com.jaltevio.auth.ui.loginemail.LoginEmailViewModel
import com.jaltevio.auth.ui.registeremail.RegisterEmailExecutor
import com.jaltevio.auth.ui.registeremail.RegisterEmailFragment
import com.jaltevio.auth.ui.registeremail.RegisterEmailFragmentInjector
import com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel
import com.jaltevio.auth.ui.registeremail.form.FormFragment
import com.jaltevio.auth.ui.registeremail.form.FormFragmentInjector
import com.jaltevio.auth.ui.accountcreated.AccountCreatedEntryPoint
import com.jaltevio.auth.ui.accountcreated.AccountCreatedExecutor
import com.jaltevio.auth.ui.accountcreated.AccountCreatedFragment
import com.jaltevio.auth.ui.accountcreated.AccountCreatedViewModel
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordExecutor
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordExecutor
import com.jaltevio.auth.ui.username.UsernameDialogFragment
import com.jaltevio.auth.ui.username.UsernameDialogFragmentInjector
import com.jaltevio.auth.ui.username.UsernameViewModel
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountComponent
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountExecutor
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountViewModel
import com.jaltevio.auth.ui.accountverification.EmailVerificationEntryPoint
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedEntryPoint
import com.jaltevio.auth.ui.accountverification.EmailVerificationAccountCreatedFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonEntryPoint
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithSingleButtonFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsEntryPoint
import com.jaltevio.auth.ui.accountverification.EmailVerificationErrorWithTwoButtonsFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationExecutor
import com.jaltevio.auth.ui.accountverification.EmailVerificationFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationInitialEntryPoint
import com.jaltevio.auth.ui.accountverification.EmailVerificationInitialFragment
import com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragment
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordFragmentInjector
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordViewModel
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordViewModel
import app.auth.AuthAccessor
import app.auth.mapping.AuthUserInfoMapper
import auth.AccountService
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.helper.LoginRadiusSDK
import app.auth.mapping.AuthErrorMapper
import app.content.repository.AppConfig
import app.content.repository.PreferencesAppConfig
import app.di3.CoroutineDispatchers
import app.advertising.DataSourceFactory
import app.advertising.MediaSourceFactory
import app.config2.AppInfo
import app.lifecycle.ActivityLifecycleCallbacks
import app.di3.NetworkModule
import analytics.ChartbeatTracker
import analytics.tracking.AuthAnalyticsAccessor
import analytics.tracking.MainScreenAnalyticsAccessor
import analytics2.ArticleEvents
import analytics2.AuthEvents
import app.deeplink.DeepLinkHandler
import app.injection.ChartbeatConfig
import analytics.ComscoreMetadata
import analytics.tracking.FirebaseAnalyticsAccessor
import app.config.HomeConfigRepository
import app.config.TopicConfigRepository
import app.content.repository.TopicRepository
import app.di2.ConfigModule
import app.di2.NewsApiModule
import app.injection.AppModule
import app.injection.MelsadexModule
import app.migration.TopicAccessor
import app.news.topic.TopicDao
import app.storage.SharedPrefsMigrationStatus
import app.tags.TagRepositoryImpl
import author.store.RealmAuthorRepository
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.RealmAppConfigStore
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.data.news.remote.request.LatestNewsRequest
import com.jaltevio.data.news.remote.request.TopicRequest
import com.jaltevio.data.news.remote.request.TopicRequestManager
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import app.migration.AppDomainChecker
import app.navigation3.PlayerEngine
import app.injection.UrbanAirshipConfig
import app.prefs.InstallationPrefs
import com.jaltevio.notifications.AirshipAccessorFactory
import com.jaltevio.notifications.NotificationsRegistryProvider
import com.jaltevio.notifications.UAirshipDeepLinkActivity
import com.jaltevio.notifications.UAirshipDeepLinkActivityFieldInjector
import com.jaltevio.notifications.UAirshipDeepLinkActivityInjector
import com.jaltevio.auth.data.api.LoginRadiusApi
import consent.ConsentController
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.mediaplayer.PodcastMediaController
import app.migration.TypefaceLoader
import app.prefs.NoticeCentre
import app.prefs.UserSessionStore
import app.remoteconfig.RemoteConfigFirebaseAccessor
import app.update.AppUpdater
import auth.LoginRepository
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.external.ExternalLinkActivityInjector
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.main.MainActivityFieldSetters
import com.jaltevio.main.ui.main.MainActivityInjector
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.main.ui.splash.SplashActivityInjector
import com.jaltevio.main.ui.splash.SplashExecutor
import com.jaltevio.main.ui.splash.SplashViewModel
import com.loginradius.androidsdk.resource.LoginUtil
import com.solrodor.news.MirrorApp
import com.solrodor.news.initializer.AdIdHelperInitializer
import com.solrodor.news.initializer.AppComponent
import com.solrodor.news.initializer.FacebookInitializer
import com.solrodor.news.initializer.PodcastInitializer
import com.solrodor.news.initializer.RemoteConfigInitializer
import com.solrodor.news.initializer.ShortcutsInitializer
import com.solrodor.news.initializer.SubscriptionInitializer
import com.solrodor.news.initializer.UrbanAirshipInitializer
import com.solrodor.news.initializer.UserIdInitializer
import app.initializers.AdIdHelperInjector
import app.initializers.FacebookInjector
import app.initializers.ShortcutsInjector
import app.initializers.UrbanAirshipInjector
import app.initializers.RemoteConfigInjector
import app.initializers.SubscriptionInjector
import app.initializers.UserIdInjector
import config.teaser.FlavorConfig
import app.author2.LocalStoreImpl
import app.database.AppDatabase
import app.di2.BookmarksModule
import app.migration.MigrationAccessor
import app.topics.db.TopicRepository.DatabaseTopicRepository
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import savedarticles.SavedArticlesDao
import analytics.tracking.HomeFeedAnalyticsAccessor
import app.constants.AppConstants
import app.di2.MoshiModule
import app.di2.RequestModule
import app.migration.ArticleAccessor
import app.migration.InstagramAccessor
import app.news.db.ContentRealmDao
import app.quatato.RealmQuataTo
import com.jaltevio.data.news.remote.request.ArticleRequest
import com.jaltevio.instagram.data.InstagramRemoteService
import app.comments.network.NetworkModule as CommentsNetworkModule
import androidx.fragment.app.Fragment
import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ServiceComponentManager
import analytics.tracking.SavedArticlesAnalyticsAccessor
import analytics.tracking.ShortcutAnalyticsAccessor
import analytics.tracking.TopicAnalyticsAccessor
import androidx.lifecycle.createSavedStateHandle
import app.ads.AdManagerLoader
import app.idling.AppStartupIdling
import app.imageratio.ImageRatioResolverFactory
import app.migration.MeteredPaywallAccessor
import app.storage.SharedPrefsMeteredPaywallStore
import article.dates.DateFormatFactory
import com.jaltevio.main.ui.main.MainExecutor
import com.jaltevio.main.ui.main.MainViewModel
import com.jaltevio.notifications.NotificationsAccessorFactory
import com.jaltevio.topic.ui.homefeed.HomeFeedExecutor
import com.jaltevio.topic.ui.homefeed.HomeFeedFragment
import com.jaltevio.topic.ui.homefeed.HomeFeedFragmentFieldInjector
import com.jaltevio.topic.ui.homefeed.HomeFeedFragmentInjector
import com.jaltevio.topic.ui.homefeed.HomeFeedViewModel
import analytics.tracking.MyNewsAnalyticsAccessor
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.jaltevio.mynews.ui.latestnews.LatestNewsExecutor
import com.jaltevio.mynews.ui.latestnews.LatestNewsFragment
import com.jaltevio.mynews.ui.latestnews.LatestNewsFragmentInjector
import com.jaltevio.mynews.ui.latestnews.LatestNewsViewModel
import com.jaltevio.mynews.ui.root.MyNewsExecutor
import com.jaltevio.mynews.ui.root.MyNewsFragment
import com.jaltevio.mynews.ui.root.MyNewsFragmentInjector
import com.jaltevio.mynews.ui.root.MyNewsStoreFactory
import com.jaltevio.mynews.ui.root.MyNewsViewModel
import com.jaltevio.savedarticles.ui.SavedArticlesExecutor
import com.jaltevio.savedarticles.ui.SavedArticlesFragment
import com.jaltevio.savedarticles.ui.SavedArticlesFragmentInjector
import com.jaltevio.savedarticles.ui.SavedArticlesStoreFactory
import com.jaltevio.savedarticles.ui.SavedArticlesViewModel
import com.jaltevio.topic.ui.homefeed.HomeFeedViewModelFactory
import data.ConfigStore
import android.app.Service
import app.di4.PodcastServiceModule
import com.jaltevio.podcast.service.PodcastsService
import com.jaltevio.podcast.service.PodcastsServiceFieldInjector
import com.jaltevio.podcast.service.PodcastsServiceInjector
import kotlinx.coroutines.CoroutineDispatcher
import subscription.SubscriptionInternalAccessor
import analytics.tracking.ArticleAnalyticsAccessor
import app.article.adapter.ContentCache
import app.article.paging.ArticleContentPaginator
import app.article.paging.ArticleSpacing
import analytics.tracking.PaywallAnalyticsAccessor
import app.article.injection.ArticleDetailInjector
import app.article.injection.ArticleDetailInjectors
import app.author.AuthorBioDialog
import app.author.ServiceBinder
import app.crop.CropCalculator
import app.di.FeatureDiscoveryFactory
import app.di5.ArticleWrapperModule
import app.migration.AuthorAccessor
import app.navigation.ActivityNavigator
import com.jaltevio.article.ui.detail.ArticleDetailExecutor
import com.jaltevio.article.ui.detail.ArticleDetailFragment
import com.jaltevio.article.ui.detail.ArticleDetailViewModel
import analytics.tracking.VideoAnalyticsAccessor
import com.jaltevio.video.jwplayer.JwPlayerExecutor
import com.jaltevio.video.jwplayer.JwPlayerViewModel
import com.jaltevio.video.youtube.YoutubeExecutor
import com.jaltevio.video.youtube.YoutubeViewModel
import com.jaltevio.article.ui.wrapper.ArticleWrapperExecutor
import com.jaltevio.article.ui.wrapper.ArticleWrapperFieldInjector
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragmentInjector
import com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel
import app.gallery.GalleryServiceFactory
import app.gallery.GalleryServiceProvider
import com.jaltevio.edit.ui.add.AddTopicsExecutor
import com.jaltevio.edit.ui.add.AddTopicsFragment
import com.jaltevio.edit.ui.add.AddTopicsStoreFactory
import com.jaltevio.edit.ui.add.EditAddFragmentInjector
import com.jaltevio.edit.ui.manage.EditManageFragmentInjector
import com.jaltevio.edit.ui.manage.ManageTopicsExecutor
import com.jaltevio.edit.ui.manage.ManageTopicsFragment
import com.jaltevio.edit.ui.manage.ManageTopicsStoreFactory
import com.jaltevio.topic.ui.page.TopicExecutor
import com.jaltevio.topic.ui.page.TopicFragment
import com.jaltevio.topic.ui.page.TopicFragmentFieldInjector
import com.jaltevio.topic.ui.page.TopicFragmentInjector
import com.jaltevio.topic.ui.page.TopicPageFactory
import com.jaltevio.topic.ui.page.TopicViewModel
import com.jaltevio.topic.ui.single.SingleTopicExecutor
import com.jaltevio.topic.ui.single.SingleTopicFragment
import com.jaltevio.topic.ui.single.SingleTopicFragmentInjector
import com.jaltevio.topic.ui.single.SingleTopicStoreFactory
import analytics.tracking.EditTopicAnalyticsAccessor
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.article.fragment.ArticleFragmentFieldInjector
import com.jaltevio.article.fragment.ArticleWebViewFragment
import com.jaltevio.article.fragment.ViewInjector
import com.jaltevio.article.puzzle.PuzzleArticleFieldInjector
import com.jaltevio.article.puzzle.PuzzleArticleFragment
import com.jaltevio.article.puzzle.PuzzleArticleFragmentInjector
import com.jaltevio.article.ui.comments.CommentsFieldInjector
import com.jaltevio.article.ui.comments.CommentsFragmentInjector
import com.jaltevio.article.ui.comments.VfCommentsFragment
import com.jaltevio.gallery.detail.GalleryDetailFragmentInjector
import com.jaltevio.gallery.detail.GalleryImageFragmentInjector
import com.jaltevio.gallery.detail.PhotoDetailFragment
import com.jaltevio.gallery.detail.PhotoGalleryPageFragment
import com.jaltevio.gallery.list.GalleryListFragmentInjector
import com.jaltevio.gallery.list.PhotoGalleryExecutor
import com.jaltevio.gallery.list.PhotoGalleryFactory
import com.jaltevio.gallery.list.PhotoGalleryFragment
import com.jaltevio.gallery.list.PhotoGalleryViewModel
import subscription.SubscriptionRepository
import analytics.tracking.SubscriptionAnalyticsAccessor
import com.jaltevio.subscription.ui.SubscriptionDialogFragment
import com.jaltevio.subscription.ui.SubscriptionDialogFragmentFieldInjector
import com.jaltevio.subscription.ui.SubscriptionDialogFragmentInjector
import com.jaltevio.subscription.ui.SubscriptionExecutor
import com.jaltevio.subscription.ui.SubscriptionViewModel
import app.article.ArticleTextSizes
import app.article.DefaultArticleTextSizes
import app.article.style.ArticleStyleResolver
import app.consent.ConsentAnalytics
import app.content.repository.AuthorRepository
import androidx.preference.PreferenceManager
import app.melsadex.MelsadexController
import app.taboola.TaboolaController
import app.theme2.AppTypefaces
import app.theme2.ArticleStyleColors
import app.time.TimestampFormatter
import app.ui.base.FieldInjectors
import app.ui.base.LocalLinkMovementMethod
import app.ui.base.OverFlowingContentView
import article.sitelookup.CommentRepository
import article.util.FontProvider
import com.jaltevio.article.fragment.LoginEmailStore
import com.jaltevio.article.fragment.MirrorWebView
import com.jaltevio.article.fragment.MirrorWebViewFieldInjector
import com.jaltevio.article.fragment.leadmedia.JobTitleLeadMediaView
import com.jaltevio.article.fragment.leadmedia.LeadMediaCardFieldInjector
import com.jaltevio.article.fragment.leadmedia.LeadMediaFieldInjector
import com.jaltevio.article.fragment.leadmedia.LeadMediaInjector
import com.jaltevio.article.fragment.leadmedia.LeadMediaViewFieldInjector
import com.jaltevio.article.fragment.leadmedia.OpinionLeadMediaView
import com.jaltevio.article.fragment.leadmedia.OpinionLeadMediaViewInjector
import android.view.View
import dagger.hilt.android.components.ViewComponent
import dagger.hilt.android.internal.builders.ViewComponentBuilder
import dagger.hilt.android.internal.managers.ViewComponentManager
import image.PlaceholderProvider
import placeholder.sizing.PlaceholderDrawableFactory
import placeholder.sizing.ViewWidthCache
import placeholder.sizing.WindowImageSizeEstimator
import analytics.tracking.PodcastAnalyticsAccessor
import app.content.repository.ContentRepository
import app.migration.PodcastAccessor
import app.miniplayer.FragmentFieldInjector
import app.miniplayer.FragmentInjectionTarget
import app.miniplayer.MiniPlayerFragment
import app.podcast2.PodcastRepositoryImpl
import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import com.jaltevio.podcast.ui.list.PodcastsListExecutor
import com.jaltevio.podcast.ui.list.PodcastsListFieldInjector
import com.jaltevio.podcast.ui.list.PodcastsListFragment
import com.jaltevio.podcast.ui.list.PodcastsListFragmentInjector
import com.jaltevio.podcast.ui.list.PodcastsListViewModel
import com.jaltevio.podcast.ui.list.PodcastsShowsListFieldInjector
import com.jaltevio.podcast.ui.list.PodcastsShowsListFragment
import com.jaltevio.podcast.ui.list.PodcastsShowsListFragmentInjector
import com.jaltevio.podcast.ui.list.PodcastsShowsListViewModel
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerExecutor
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragment
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerFragmentInjector
import com.jaltevio.podcast.ui.player.fullscreen.PodcastPlayerViewModel
import com.jaltevio.texttospeech.data.TextToSpeechApi
import com.jaltevio.texttospeech.ui.PlayerFragment as TextToSpeechPlayerFragment
import com.jaltevio.texttospeech.ui.PlayerStoreFactory as TextToSpeechPlayerStoreFactory
import com.jaltevio.texttospeech.ui.TextToSpeechPlayerExecutor
import com.jaltevio.texttospeech.ui.TextToSpeechPlayerViewModel
import di.PlayerFragmentInjector as TextToSpeechPlayerFragmentInjector
import retrofit2.converter.moshi.MoshiConverterFactory
import se.TextToSpeechRepository
import analytics.tracking.SettingsAnalyticsAccessor
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsExecutor
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragment
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragmentInjector
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsFragmentSetters
import com.jaltevio.myaccount.ui.devoptions.DeveloperOptionsViewModel
import com.jaltevio.myaccount.ui.devoptions.UrlHistoryStore
import com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragment
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthExecutor
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragment
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthFragmentInjector
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStoreFactory
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthViewModel
import app.dbhealth.repository.DbHealthRepository
import app.migration.CleanDbAccessor
import app.migration.CleanDbStatsSource
import app.orphaned.OrphanedDao
import app.storage.SharedPrefsCleanDbStore
import com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragmentInjector
import com.jaltevio.myaccount.ui.devoptions.remoteconfig.RemoteConfigFragmentSetters
import app.navigation.NavigatorProvider
import app.remoteconfig.RemoteConfigPrefsAccessor
import remote.RemoteConfigRepository
import com.jaltevio.myaccount.ui.webcontent.WebContentExecutor
import com.jaltevio.myaccount.ui.webcontent.WebContentFragment
import com.jaltevio.myaccount.ui.webcontent.WebContentFragmentInjector
import com.jaltevio.myaccount.ui.webcontent.WebContentViewModel
import com.jaltevio.myaccount.ui.feedback.FeedbackExecutor
import com.jaltevio.myaccount.ui.feedback.FeedbackFragment
import com.jaltevio.myaccount.ui.feedback.FeedbackFragmentInjector
import com.jaltevio.myaccount.ui.feedback.FeedbackViewModel
import com.jaltevio.myaccount.ui.myaccount.MyAccountExecutor
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragment
import com.jaltevio.myaccount.ui.myaccount.MyAccountFragmentInjector
import com.jaltevio.myaccount.ui.myaccount.MyAccountViewModel
import com.jaltevio.myaccount.ui.profile.ProfileExecutor
import com.jaltevio.myaccount.ui.profile.ProfileFragment
import com.jaltevio.myaccount.ui.profile.ProfileFragmentInjector
import com.jaltevio.myaccount.ui.profile.ProfileViewModel
import com.jaltevio.premium.ui.PremiumExecutor
import com.jaltevio.premium.ui.PremiumFragment
import com.jaltevio.premium.ui.PremiumFragmentInjector
import com.jaltevio.premium.ui.PremiumViewModel
import app.migration.WelveRixAccessor
import com.jaltevio.welverix.ui.WelveRixExecutor
import com.jaltevio.welverix.ui.WelveRixFragment
import com.jaltevio.welverix.ui.WelveRixFragmentFieldInjector
import com.jaltevio.welverix.ui.WelveRixFragmentInjector
import com.jaltevio.welverix.ui.WelveRixViewModel
import texttospeech.request.ArticleStatusRequest
import texttospeech.request.MetadataRequest

/**
 * The application's dependency graph. The annotations that let Dagger generate it are not in the
 * tree, so it is written by hand: it creates the app's classes through their modules and
 * factories, keeps one instance of each application-wide object, and implements the injector
 * interfaces that the Hilt bases cast their component to (the activity and fragment component
 * managers hand out this same object).
 */
class DaggerAppComponent private constructor(applicationContextModule: ph.a_2) :
    MirrorAppComponent,
    di.AppEntryPoint,
    AppComponent,
    SplashActivityInjector,
    MainActivityInjector,
    HomeFeedFragmentInjector,
    MyNewsFragmentInjector,
    LatestNewsFragmentInjector,
    SavedArticlesFragmentInjector,
    GalleryListFragmentInjector,
    GalleryDetailFragmentInjector,
    GalleryImageFragmentInjector,
    CommentsFragmentInjector,
    PuzzleArticleFragmentInjector,
    ViewInjector,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    FragmentComponent,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    ServiceComponent,
    PodcastsServiceInjector,
    ArticleWrapperFragmentInjector,
    ArticleDetailInjector,
    app.author.ComponentInjector,
    app.di5.AppComponent,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    ViewComponent,
    LeadMediaInjector,
    OpinionLeadMediaViewInjector,
    app.ui.base.Injector,
    BaseAuthFragmentInjector,
    LoginEmailFragmentInjector,
    RegisterEmailFragmentInjector,
    UpdatePasswordFragmentInjector,
    UsernameDialogFragmentInjector,
    EmailVerificationEntryPoint,
    EmailVerificationInitialEntryPoint,
    EmailVerificationAccountCreatedEntryPoint,
    EmailVerificationErrorWithSingleButtonEntryPoint,
    EmailVerificationErrorWithTwoButtonsEntryPoint,
    FormFragmentInjector,
    AccountCreatedEntryPoint,
    LoginEmailStore,
    PodcastsShowsListFragmentInjector,
    PodcastsListFragmentInjector,
    PodcastPlayerFragmentInjector,
    FragmentInjectionTarget,
    TextToSpeechPlayerFragmentInjector,
    rh.a_2,
    oh.a_2.a_3,
    oh.a_2.b_2,
    TopicFragmentInjector,
    SingleTopicFragmentInjector,
    EditManageFragmentInjector,
    EditAddFragmentInjector,
    MyAccountFragmentInjector,
    ProfileFragmentInjector,
    PremiumFragmentInjector,
    WelveRixFragmentInjector,
    SubscriptionDialogFragmentInjector,
    DeveloperOptionsFragmentInjector,
    RemoteConfigFragmentInjector,
    DbHealthFragmentInjector,
    WebContentFragmentInjector,
    FeedbackFragmentInjector,
    UAirshipDeepLinkActivityInjector,
    ExternalLinkActivityInjector {

    // Taken from the module once at construction. Every lazy below uses this application context,
    // so the long-lived objects hold it rather than a screen's context.
    private val context: Context = applicationContextModule.a()

    // A getter, not a stored value: each read goes to CoroutineDispatchers, so every consumer gets
    // whatever it returns at that moment.
    override val mainContext: CoroutineDispatcher get() = CoroutineDispatchers.mainDispatcher

    // Likewise read on each access; every executor and repository below receives the dispatcher at
    // the moment it is built.
    override val ioContext: CoroutineDispatcher get() = CoroutineDispatchers.ioDispatcher

    // The publication id, the flavor name and the ad settings come from here; appConfig reads
    // publicationId() from it when first created.
    override val flavorConfig: FlavorConfig by lazy { MelsadexModule.createArticleAdConfig(context) }

    // The single AppConfig shared by screens, services and each AppDomainChecker. Its home and
    // topic config repositories are separate instances over the same realm from the ones
    // topicRepository builds.
    private val appConfig: AppConfig by lazy {
        PreferencesAppConfig(
            context,
            okHttpClient,
            flavorConfig.publicationId(),
            appConfigDataSource,
            HomeConfigRepository(realm),
            TopicConfigRepository(realm),
            loginRepository,
        )
    }

    // One subscription accessor over ConfigStore. The home feed, topic pages, saved articles, the
    // paywall, the deep-link handler and the subscription screens all get this instance, so
    // subscription state is read from one place.
    private val subscriptionRepository: SubscriptionRepository by lazy {
        SubscriptionInternalAccessor(ConfigStore(context))
    }

    // One LoginAccessor for the app. DataStore allows only one instance per file in a process, and
    // this lazy is the only place that opens login_radius_refresh_token.
    private val loginRepository: LoginRepository by lazy {
        LoginAccessor(
            UserSessionStore(context),
            NoticeCentre.NoticeStorage(context),
            LoginUtil(context),
            context,
            loginRadiusApi,
            PreferenceDataStoreFactory.create(produceFile = { context.preferencesDataStoreFile("login_radius_refresh_token") }),
            siteConfig,
            AuthErrorMapper(context),
        )
    }

    // Shared by the home feed, latest news and topic executors and by the remote-config screen, so
    // all of them read the same instance.
    private val remoteConfig by lazy { RemoteConfigFirebaseAccessor() }

    // Its baseUrl is also the base of the text-to-speech API. My Account and feedback receive it
    // as well.
    private val appInfo: AppInfo by lazy { AppModule.createApiConfig(context) }

    // The base client: loginRadiusApi, newsApi, the Instagram service and the text-to-speech API
    // are all built on it.
    private val okHttpClient: OkHttpClient by lazy { NetworkModule.createOkHttpClient(context, appInfo, flavorConfig) }

    // newBuilder shares the base client's connection pool and interceptors and appends
    // loginRadiusHost, so only LoginRadius calls get the host rewrite.
    private val loginRadiusApi: LoginRadiusApi by lazy {
        Retrofit.Builder()
            .client(okHttpClient.newBuilder().addInterceptor(loginRadiusHost).build())
            .baseUrl(LOGIN_RADIUS_CONFIG_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(LoginRadiusApi::class.java)
    }

    /** Sends LoginRadius's calls to the host the loginradius.baseUrl setting names, when it is set. */
    private val loginRadiusHost = Interceptor { chain ->
        val request = chain.request()
        // Read on each request, so setting the property takes effect on the next call. An unset or
        // unparsable value leaves the request as it is.
        val base = System.getProperty(LOGIN_RADIUS_BASE_URL_PROPERTY)?.toHttpUrlOrNull()
            ?: return@Interceptor chain.proceed(request)
        chain.proceed(request.newBuilder().url(request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()).build())
    }

    // The LoginRadius site settings, shared by the login repository, social providers, the login
    // screens and the account service.
    private val siteConfig: authmodel.SsoConfig by lazy { AppModule.createSiteConfig(context) }

    // One preferences wrapper shared by the ad id source, the text sizes, the article wrapper, and
    // the main and feedback executors.
    private val installationStore by lazy { InstallationPrefs(context) }

    private val adConfigSource by lazy {
        // Combines an advertising-id fetcher, a random UUID generator and installationStore.
        // Analytics receive this source, and auth events read ad unit ids from it.
        MediaSourceFactory(DataSourceFactory.GmsAdvertisingIdFetcher(), MediaSourceFactory.UuidRandomIdGenerator(), installationStore)
    }

    private val airshipRepository by lazy {
        // Built on ioContext. Notifications, the deep-link activity, developer options and the
        // Urban Airship initializer all share it.
        NotificationsRegistryProvider.provideNotificationsRegistry(AirshipAccessorFactory(), ioContext, UrbanAirshipConfig(context))
    }

    // Every analytics accessor below wraps this one instance. It also takes loginRepository, so
    // creating it creates the login objects too.
    private val firebaseAnalyticsRepository: analytics.tracking.FirebaseAnalyticsRepository by lazy {
        val analyticsConfig = AppModule.createAnalyticsConfig(context)
        FirebaseAnalyticsAccessor(
            ComscoreMetadata(analyticsConfig.topicKey, analyticsConfig.authorId),
            FirebaseAnalytics.getInstance(context),
            flavorConfig,
            adConfigSource,
            loginRepository,
        )
    }

    // appConfig.appDomain is read once, when this lazy first runs; before any app config is
    // stored, that value is an empty string.
    private val chartbeatTracker by lazy { ChartbeatTracker(context, ChartbeatConfig(context), appConfig.appDomain) }

    private val authEvents: AuthEvents by lazy {
        // adConfigSource.adUnitIds is read when this lazy first runs.
        AuthAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker, adConfigSource.adUnitIds)
    }

    private val linkDispatcher: PlayerEngine by lazy {
        // A new ActivityNavigator and AppDomainChecker go into the one handler that MainActivity
        // receives.
        DeepLinkHandler(ActivityNavigator(), MainScreenAnalyticsAccessor(firebaseAnalyticsRepository), AppDomainChecker(appConfig), subscriptionRepository)
    }

    /** The news cache: the in-memory Realm (stubs/io/realm/kotlin) with the stored classes in the build. */
    private val realm: Realm by lazy {
        // Realm only stores and queries classes in this schema set, so a new Dbo class has to be
        // listed here before any DAO can use it.
        Realm.open(
            RealmConfiguration.Builder(
                schema = setOf(
                    AppConfigDbo::class, HomeConfigDbo::class, HomeConfigItemDbo::class, TopicConfigDbo::class,
                    ConfigTopicDbo::class, NewsTopicDbo::class, LatestNewsTopicDbo::class, ArticleDbo::class,
                    TagDbo::class, AuthorDbo::class, ContentDbo::class, SavedArticlesDbo::class,
                    PodcastDbo::class, PodcastDataDbo::class, EpisodeDbo::class,
                )
            ).build()
        )
    }

    // The store that refreshConfig writes the app config into, and that the request, paywall,
    // author and podcast classes read.
    private val appConfigDataSource by lazy { RealmAppConfigStore(realm) }

    // One news API for articles, topics, the paywall, authors and podcasts, built on the base
    // client and appInfo.
    private val newsApi by lazy { NewsApiModule.provideNewsApi(okHttpClient, appInfo) }

    // One topic DAO over the realm, shared by the article repository, the topic requests and
    // WelveRix.
    private val topicDao by lazy { TopicDao(realm) }

    // The article DAO shared by requests, saved articles, the migration and WelveRix, which takes
    // it in two arguments.
    private val articleDao by lazy { RealmQuataTo(realm) }

    // Shared by articleRepository, migrationAccessor and every ArticleContentUseCase, so all of
    // them go through one request manager.
    private val articleRequestManager by lazy {
        RequestModule.createArticleRequestManager(
            ArticleRequest(newsApi, articleDao, loginRepository, flavorConfig, appConfigDataSource),
            ioContext,
            appConfigDataSource,
        )
    }

    // Overrides an entry-point member. The Instagram endpoints use their own Moshi Retrofit on the
    // base client, with the token from AppConstants.
    override val articleRepository by lazy {
        ArticleAccessor(
            articleRequestManager,
            articleDao,
            topicDao,
            ContentRealmDao(realm),
            InstagramAccessor(
                InstagramRemoteService.createRetrofitBuilder(okHttpClient, MoshiModule.moshi()).build()
                    .create(InstagramRemoteService.Endpoints::class.java),
                AppConstants.instagramAccessToken,
            ),
            loginRepository,
        )
    }

    // Built from a Moshi instance only; the base OkHttp client is not passed.
    private val commentRepository by lazy {
        CommentsNetworkModule.createCommentsRepository(CommentsNetworkModule.createCommentsApi(MoshiModule.moshi()))
    }

    // The bookmarks database is read both by saved articles and by the migration.
    private val bookmarksDatabase by lazy { BookmarksModule.provideBookmarksDatabase(context) }

    // Takes articleRepository and loginRepository, so first use also creates those.
    private val savedArticlesRepository by lazy {
        BookmarksModule.provideSavedArticlesRepository(
            articleDao,
            SavedArticlesDao(realm),
            bookmarksDatabase,
            articleRepository,
            loginRepository,
            ioContext,
        )
    }

    /** Moves what the older app version kept in its own database (MirrorDatabase.db) into the current stores. */
    private val migrationAccessor by lazy {
        // One AppDatabase, shared by the local store and the database topic repository passed
        // below.
        val mirrorDatabase = AppDatabase(context, NetworkModule.createCrashLogger())
        // Takes topicRepository and migrationStatus. Lazies must not read each other in a circle,
        // since first access would then recurse without end.
        MigrationAccessor(
            context,
            LocalStoreImpl(mirrorDatabase),
            RealmAuthorRepository(realm),
            TagRepositoryImpl(realm),
            articleDao,
            articleRequestManager,
            bookmarksDatabase,
            savedArticlesRepository,
            DatabaseTopicRepository(mirrorDatabase),
            loginRepository,
            topicRepository,
            migrationStatus,
        )
    }

    // One home feed analytics accessor, kept so every home feed executor logs through the same
    // object.
    private val homeFeedAnalyticsRepository by lazy { HomeFeedAnalyticsAccessor(firebaseAnalyticsRepository) }

    private val topicRepository: TopicRepository by lazy {
        // The latest news request hands its work requests to WorkManager through the lambda, so
        // enqueueing happens whenever that request decides.
        TopicAccessor(
            TopicRequestManager(
                TopicRequest(newsApi, topicDao, flavorConfig, appConfigDataSource),
                LatestNewsRequest(newsApi, topicDao, flavorConfig, appConfigDataSource) { WorkManager.getInstance(context).enqueue(it) },
                appConfigDataSource,
                ConfigModule.createTmJobManager(context),
                appInfo,
                ioContext,
            ),
            TopicConfigRepository(realm),
            appConfigDataSource,
            RealmAuthorRepository(realm),
            TagRepositoryImpl(realm),
            topicDao,
            HomeConfigRepository(realm),
            migrationStatus,
        )
    }

    // Device settings shared by the home feed, topic, saved articles, latest news and WelveRix
    // executors, and by the image ratio resolvers.
    private val deviceConfig by lazy { AppModule.createDeviceConfig(context) }

    // One network checker for every fragment and executor that asks about connectivity.
    private val networkChecker by lazy { ConfigModule.createNetworkInfo(context) }

    // One migration status object shared by topicRepository, migrationAccessor and the home feed
    // executor, so all of them see the same progress.
    private val migrationStatus by lazy { SharedPrefsMigrationStatus(context) }

    private val notificationsRepository by lazy {
        // Ties notifications to topicRepository and the Airship registry; the home feed and My
        // Account executors use it.
        NotificationsAccessorFactory().createNotificationsAccessor(context, airshipRepository, topicRepository)
    }

    private val paywallRepository by lazy {
        // The metered paywall keeps its own shared-preferences store and reads from
        // appConfigDataSource. The main executor, the article detail page and its executor share
        // this instance.
        MeteredPaywallAccessor(
            context,
            SharedPrefsMeteredPaywallStore(context),
            newsApi,
            appConfigDataSource,
            subscriptionRepository,
            DateFormatFactory.createDateFormatter(context),
        )
    }

    // Not lazy: construction only creates this object. The executor is built anew, with all its
    // lazies, each time create is called.
    private val homeFeedViewModelFactory = object : HomeFeedViewModelFactory {
        // The subscription accessor comes from the calling fragment rather than straight from this
        // graph.
        override fun create(subscriptionAccessor: SubscriptionRepository): HomeFeedViewModel = HomeFeedViewModel(
            HomeFeedExecutor(
                topicRepository,
                TopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                appConfig,
                migrationStatus,
                notificationsRepository,
                migrationAccessor,
                articleRepository,
                flavorConfig,
                deviceConfig,
                networkChecker,
                AdManagerLoader(context),
                commentRepository,
                loginRepository,
                savedArticlesRepository,
                SavedArticlesAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                homeFeedAnalyticsRepository,
                remoteConfig,
                AppStartupIdling,
                mainContext,
                ioContext,
            ),
            subscriptionAccessor,
        )
    }

    // region Article content: what the article content adapter's holders read from the entry point
    // (app.di5.AppComponent, under its members' names), the views they build injected, and the
    // in-read ad and Taboola controllers the article page hands the adapter.
    override val httpClient: ArticleTextSizes by lazy { DefaultArticleTextSizes(context, installationStore) }

    // Returns the one appConfig rather than a new instance.
    override val feedRepository: AppConfig get() = appConfig

    // An author accessor over the realm's author store, the app config store and the news API; the
    // author bio dialog gets it too.
    override val bookmarkRepository: AuthorRepository by lazy { AuthorAccessor(RealmAuthorRepository(realm), appConfigDataSource, newsApi) }

    // The same comment repository that the feed, topic and latest news executors get.
    override val adsRepository: CommentRepository get() = commentRepository

    // Built once around its own AppDomainChecker; linkMovementMethod below returns this same
    // instance.
    override val domainChecker: LocalLinkMovementMethod by lazy { LocalLinkMovementMethod(AppDomainChecker(appConfig)) }

    override val linkMovementMethod: LocalLinkMovementMethod get() = domainChecker

    override val analyticsRepository: ArticleEvents by lazy {
        // Carries the flavor name from flavorConfig, read when this lazy first runs. Comments,
        // puzzles, galleries, the author bio and the consent analytics all use this instance.
        ArticleAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker, flavorConfig.flavorName)
    }

    override val cookieStore: CropCalculator by lazy {
        // The one shared resolver. The home feed, topic, latest news and saved articles injections
        // each create their own through the same factory.
        ImageRatioResolverFactory.createImageRatioResolver(context, flavorConfig, deviceConfig)
    }

    // One typeface provider, which the article paginator also receives.
    override val settingsStore: FontProvider by lazy { AppTypefaces(context) }

    // The detail time formatter shared through the entry point; the fragments below get fresh ones
    // from the same factory.
    override val navigator: TimestampFormatter by lazy { DateFormatFactory.createDetailTimeFormatter(context) }

    // One style resolver built on the application context.
    override val userSession: ArticleStyleResolver by lazy { ArticleStyleColors(context) }

    // Combines a view width cache with a window-based size estimator.
    override val pushNotifier: PlaceholderProvider by lazy { PlaceholderDrawableFactory(ViewWidthCache(), WindowImageSizeEstimator()) }

    // The default shared preferences are the package_preferences file, the same file where
    // hasAcceptedConsent reads the TCF purpose consents.
    val melsadexController: MelsadexController by lazy {
        MelsadexController(
            flavorConfig,
            ConsentAnalytics(analyticsRepository),
            PreferenceManager.getDefaultSharedPreferences(context),
        )
    }

    // Public and lazy, one for the app; ArticleDetailFragment receives it through injectTracker.
    val taboolaController: TaboolaController by lazy { TaboolaController(context) }

    /** Hilt's view component manager asks the activity's component for a view component: this same object. */
    override fun viewComponentBuilder(): ViewComponentBuilder = object : ViewComponentBuilder {
        // The view is ignored, so every view gets the same component.
        override fun view(view: View): ViewComponentBuilder = this

        override fun build(): ViewComponent = this@DaggerAppComponent
    }

    // Both lead media views get flavorConfig, appConfig and the shared link movement method,
    // through card or media setters.
    override fun injectLeadMediaCard(view: JobTitleLeadMediaView) {
        LeadMediaViewFieldInjector.injectViewModel(view, flavorConfig)
        LeadMediaViewFieldInjector.injectViewEventHandler(view, appConfig)
        LeadMediaCardFieldInjector.injectCardField(view, domainChecker)
    }

    override fun inject(view: OpinionLeadMediaView) {
        LeadMediaViewFieldInjector.injectViewModel(view, flavorConfig)
        LeadMediaViewFieldInjector.injectViewEventHandler(view, appConfig)
        LeadMediaFieldInjector.injectMediaField(view, domainChecker)
    }

    override fun inject(contentView: OverFlowingContentView) {
        FieldInjectors.injectLocalLinkMovementMethod(contentView, domainChecker)
        // A new estimator per view, not the one inside pushNotifier.
        FieldInjectors.injectPlaceholderSizeEstimation(contentView, WindowImageSizeEstimator())
    }

    override fun inject(fragment: ArticleWebViewFragment) {
        // Each injection builds a new AppDomainChecker around the shared appConfig.
        ArticleFragmentFieldInjector.setDataSource(fragment, AppDomainChecker(appConfig))
        ArticleFragmentFieldInjector.setNavigator(fragment, networkChecker)
    }

    override fun inject(webView: MirrorWebView) {
        // The web view is injected the same way as its fragment.
        MirrorWebViewFieldInjector.setDataSource(webView, AppDomainChecker(appConfig))
        MirrorWebViewFieldInjector.setNavigator(webView, networkChecker)
    }
    // endregion

    override fun inject(app: MirrorApp) {
        // Workers are created through workerFactories. The app then gets the activity callbacks
        // that the clean-up later consults.
        MirrorAppInjector.injectWorkerFactory(app, WorkerFactoryModule_ProvideFactoryFactory.provideFactory(workerFactories))
        MirrorAppInjector.injectProvider(app, activityLifecycleCallbacks)
    }

    /** WorkManager's workers: the clean-up takes its accessor; ArticleContentWorker is built by WorkManager and reads this graph as its [di.AppEntryPoint]. */
    private val workerFactories: Map<String, javax.inject.Provider<WorkerAssistedFactory<out androidx.work.ListenableWorker>>> = mapOf(
        CleanDbWorker::class.java.name to javax.inject.Provider {
            // Keyed by the worker's class name, which is how the worker factory looks workers up.
            // Each creation builds a fresh DAO, stats store and accessor. Only
            // activityLifecycleCallbacks is shared, so the worker asks the same callbacks that the
            // app registered.
            WorkerAssistedFactory { appContext, params ->
                val orphanedData = OrphanedDao(realm, NetworkModule.createCrashLogger())
                val stats = SharedPrefsCleanDbStore(context)
                // appContext comes from WorkManager, while the stats store is built on the
                // component's context.
                CleanDbWorker(appContext, params, CleanDbAccessor(orphanedData, NetworkModule.createCrashLogger(), activityLifecycleCallbacks, stats))
            }
        },
    )

    // A new use case per call, all sharing the one request manager.
    override fun articleContentUseCase() = ArticleContentUseCase(articleRequestManager, ioContext)

    override fun injectUserIdInitializer(userIdInitializer: UserIdInitializer) {
        UserIdInjector.injectUserIdService(userIdInitializer, loginRepository)
        UserIdInjector.injectUserIdLogger(userIdInitializer, ioContext)
        // First use of authEvents also creates the analytics objects.
        UserIdInjector.injectUserIdConfig(userIdInitializer, authEvents)
    }

    override fun injectFacebookInitializer(facebookInitializer: FacebookInitializer) {
        // Facebook setup needs only the flavor config.
        FacebookInjector.injectFacebookService(facebookInitializer, flavorConfig)
    }

    override fun injectShortcutsInitializer(shortcutsInitializer: ShortcutsInitializer) {
        // Shortcuts get a typeface loader on the component context and the shared topicRepository.
        ShortcutsInjector.injectShortcutRepository(shortcutsInitializer, TypefaceLoader(context))
        ShortcutsInjector.injectShortcutLogger(shortcutsInitializer, ioContext)
        ShortcutsInjector.injectShortcutConfig(shortcutsInitializer, topicRepository)
    }

    // The podcast initializer needs nothing from this graph.
    override fun injectPodcastInitializer(podcastInitializer: PodcastInitializer) = Unit

    override fun injectRemoteConfigInitializer(remoteConfigInitializer: RemoteConfigInitializer) {
        // The same remote config instance that the executors and the remote-config screen read.
        RemoteConfigInjector.injectRemoteConfigService(remoteConfigInitializer, remoteConfig)
        RemoteConfigInjector.injectRemoteConfigLogger(remoteConfigInitializer, ioContext)
    }

    override fun injectAdIdHelperInitializer(adIdHelperInitializer: AdIdHelperInitializer) {
        // Gets the same adConfigSource that analytics and auth events use.
        AdIdHelperInjector.injectAdIdService(adIdHelperInitializer, adConfigSource)
        AdIdHelperInjector.injectAdIdConfig(adIdHelperInitializer, ioContext)
    }

    override fun injectUrbanAirshipInitializer(urbanAirshipInitializer: UrbanAirshipInitializer) {
        // The same registry that notifications and the deep-link activity use.
        UrbanAirshipInjector.injectUrbanAirshipService(urbanAirshipInitializer, airshipRepository)
    }

    override fun injectSubscriptionInitializer(subscriptionInitializer: SubscriptionInitializer) {
        // The same subscriptionRepository that every screen reads.
        SubscriptionInjector.injectSubscriptionService(subscriptionInitializer, subscriptionRepository)
        SubscriptionInjector.injectSubscriptionLogger(subscriptionInitializer, ioContext)
    }

    // Splash takes nothing by injection; its view model comes from the factory.
    override fun inject(splashActivity: SplashActivity) = Unit

    // External links likewise get nothing injected.
    override fun inject(externalLinkActivity: ExternalLinkActivity) = Unit

    override fun injectUAirshipDeepLinkActivity(uAirshipDeepLinkActivity: UAirshipDeepLinkActivity) {
        // A fresh Airship config and ActivityNavigator per activity; the registry, article
        // analytics and appConfig are the shared instances.
        UAirshipDeepLinkActivityFieldInjector.setDeepLinkHandler(uAirshipDeepLinkActivity, UrbanAirshipConfig(context))
        UAirshipDeepLinkActivityFieldInjector.setRegistry(uAirshipDeepLinkActivity, airshipRepository)
        UAirshipDeepLinkActivityFieldInjector.setChannel(uAirshipDeepLinkActivity, analyticsRepository)
        UAirshipDeepLinkActivityFieldInjector.setSettings(uAirshipDeepLinkActivity, appConfig)
        UAirshipDeepLinkActivityFieldInjector.setAnalytics(uAirshipDeepLinkActivity, ActivityNavigator())
    }

    override fun inject(mainActivity: MainActivity) {
        MainActivityFieldSetters.injectConfigRepository(mainActivity, appConfig)
        MainActivityFieldSetters.injectIoContext(mainActivity, ioContext)
        MainActivityFieldSetters.injectLinkDispatcherDelegate(mainActivity, linkDispatcher)
        MainActivityFieldSetters.injectLoginRepository(mainActivity, loginRepository)
        // These three are built around this activity and are not kept by the component, so each
        // MainActivity instance gets its own.
        MainActivityFieldSetters.injectPodcastMediaController(mainActivity, PodcastMediaController(mainActivity))
        MainActivityFieldSetters.injectAppUpdateManager(mainActivity, AppUpdater.AppUpdateHandler(mainActivity))
        // ConsentController takes the activity in both arguments.
        MainActivityFieldSetters.injectUmpNavigatable(mainActivity, ConsentController(mainActivity, mainActivity))
    }

    /** Hilt's fragment component manager asks for a fragment component: this same object. */
    override fun fragmentComponentBuilder(): FragmentComponentBuilder = object : FragmentComponentBuilder {
        // The fragment is ignored, so every fragment gets this same component.
        override fun fragment(fragment: Fragment): FragmentComponentBuilder = this

        override fun build(): FragmentComponent = this@DaggerAppComponent
    }

    /** Hilt's service component manager asks for a service component: this same object. */
    override fun serviceComponentBuilder(): ServiceComponentBuilder = object : ServiceComponentBuilder {
        // Likewise, the service is ignored.
        override fun service(service: Service): ServiceComponentBuilder = this

        override fun build(): ServiceComponent = this@DaggerAppComponent
    }

    // The podcast service gets the shared appConfig and podcastRepository, plus a new mapper and
    // analytics accessor.
    override fun injectPodcastsService(service: PodcastsService) {
        PodcastsServiceFieldInjector.setSettings(service, appConfig)
        PodcastsServiceFieldInjector.setArticleCache(service, flavorConfig)
        PodcastsServiceFieldInjector.setDownloadQueue(service, ioContext)
        PodcastsServiceFieldInjector.setPlayer(service, mainContext)
        PodcastsServiceFieldInjector.setPlaybackCache(service, PodcastServiceModule.createPodcastMapper(context))
        PodcastsServiceFieldInjector.setMediaSource(service, PodcastAnalyticsAccessor(firebaseAnalyticsRepository))
        PodcastsServiceFieldInjector.setPlaylist(service, podcastRepository)
    }

    override fun inject(homeFeedFragment: HomeFeedFragment) {
        // Each home feed fragment gets the one view-model factory, plus a new image ratio resolver
        // and time formatter.
        HomeFeedFragmentFieldInjector.injectConfigRepository(homeFeedFragment, appConfig)
        HomeFeedFragmentFieldInjector.injectFlavorConfig(homeFeedFragment, flavorConfig)
        HomeFeedFragmentFieldInjector.injectHomeFeedViewModelFactory(homeFeedFragment, homeFeedViewModelFactory)
        HomeFeedFragmentFieldInjector.injectImageRatioResolver(
            homeFeedFragment,
            ImageRatioResolverFactory.createImageRatioResolver(context, flavorConfig, deviceConfig),
        )
        HomeFeedFragmentFieldInjector.injectAppSettings(homeFeedFragment, loginRepository)
        HomeFeedFragmentFieldInjector.injectNetworkChecker(homeFeedFragment, networkChecker)
        HomeFeedFragmentFieldInjector.injectSubscriptionRepository(homeFeedFragment, subscriptionRepository)
        HomeFeedFragmentFieldInjector.injectTimeFormatter(homeFeedFragment, DateFormatFactory.createDetailTimeFormatter(context))
    }

    // region My News: the chip row's root and its latest-news page.

    override fun injectMyNewsFragment(myNewsFragment: MyNewsFragment) = Unit

    override fun injectLatestNewsFragment(latestNewsFragment: LatestNewsFragment) {
        // Set directly as properties, unlike the field-injector setters used elsewhere.
        latestNewsFragment.configRepository = appConfig
        latestNewsFragment.imageRatioResolver = ImageRatioResolverFactory.createImageRatioResolver(context, flavorConfig, deviceConfig)
        latestNewsFragment.timeFormatter = DateFormatFactory.createDetailTimeFormatter(context)
        latestNewsFragment.flavorConfig = flavorConfig
        latestNewsFragment.networkChecker = networkChecker
    }

    override fun injectSavedArticlesFragment(savedArticlesFragment: SavedArticlesFragment) {
        // Saved articles get the same four kinds of object as latest news, except the network
        // checker.
        savedArticlesFragment.flavorConfig = flavorConfig
        savedArticlesFragment.configRepository = appConfig
        savedArticlesFragment.timeFormatter = DateFormatFactory.createDetailTimeFormatter(context)
        savedArticlesFragment.imageRatioResolver = ImageRatioResolverFactory.createImageRatioResolver(context, flavorConfig, deviceConfig)
    }

    // A new store factory and executor per view model; LoggingStoreFactory wraps the default one
    // so that store events are logged.
    private fun savedArticlesViewModel() = SavedArticlesViewModel(
        SavedArticlesStoreFactory(
            LoggingStoreFactory(DefaultStoreFactory()),
            SavedArticlesExecutor(
                deviceConfig,
                savedArticlesRepository,
                loginRepository,
                SavedArticlesAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                subscriptionRepository,
                appConfig,
                mainContext,
                ioContext,
            ),
        ),
    )

    // Built fresh on each call. The executor gets the same subscriptionRepository that is also
    // passed to the view model.
    private fun latestNewsViewModel() = LatestNewsViewModel(
        LatestNewsExecutor(
            loginRepository,
            migrationAccessor,
            appConfig,
            topicRepository,
            articleRepository,
            flavorConfig,
            deviceConfig,
            savedArticlesRepository,
            SavedArticlesAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
            MyNewsAnalyticsAccessor(firebaseAnalyticsRepository),
            AdManagerLoader(context),
            networkChecker,
            commentRepository,
            subscriptionRepository,
            remoteConfig,
            mainContext,
            ioContext,
        ),
        subscriptionRepository,
    )

    // region Article: the wrapper, its detail pages and the author bio they open.

    override fun injectFragment(articleWrapperFragment: ArticleWrapperFragment) {
        ArticleWrapperFieldInjector.injectNetworkChecker(articleWrapperFragment, networkChecker)
        ArticleWrapperFieldInjector.injectAnalyticsTracker(articleWrapperFragment, flavorConfig)
        ArticleWrapperFieldInjector.injectRemoteConfig(articleWrapperFragment, ioContext)
        // A new ActivityNavigator per injection, as for comments and the podcast player.
        ArticleWrapperFieldInjector.injectLinkDispatcherNavigatable(articleWrapperFragment, ActivityNavigator())
        ArticleWrapperFieldInjector.injectNavigator(articleWrapperFragment, installationStore)
    }

    override fun inject(owner: ArticleDetailFragment) {
        ArticleDetailInjectors.injectConfig(owner, appConfig)
        // Each create call gives a new ContentCache.Impl, so caches are not shared between pages.
        ArticleDetailInjectors.injectNavigator(owner, object : ContentCache.CacheFactory {
            override fun create(): ContentCache = ContentCache.Impl()
        })
        ArticleDetailInjectors.injectSettings(owner, AppDomainChecker(appConfig))
        // A new feature discovery manager per detail page.
        ArticleDetailInjectors.injectDispatcher(owner, FeatureDiscoveryFactory.createManager(context))
        ArticleDetailInjectors.injectImageLoader(owner, flavorConfig)
        ArticleDetailInjectors.injectAdsHelper(owner, networkChecker)
        ArticleDetailInjectors.injectPresenter(owner, paywallRepository)
        ArticleDetailInjectors.injectRepository(owner, subscriptionRepository)
        // The shared Taboola and Melsadex controllers, the same objects that every detail page
        // receives.
        ArticleDetailInjectors.injectTracker(owner, taboolaController)
        ArticleDetailInjectors.injectViewModelFactory(owner, melsadexController)
    }

    override fun inject(authorBioDialog: AuthorBioDialog) {
        // The author bio dialog gets the shared author accessor, topic repository, article
        // analytics and login repository.
        ServiceBinder.setLogger(authorBioDialog, ioContext)
        ServiceBinder.setLoader(authorBioDialog, topicRepository)
        ServiceBinder.setRenderer(authorBioDialog, bookmarkRepository)
        ServiceBinder.setHandler(authorBioDialog, flavorConfig)
        ServiceBinder.setAnalytics(authorBioDialog, analyticsRepository)
        ServiceBinder.setTracker(authorBioDialog, loginRepository)
    }

    // createSavedStateHandle reads the owner and default-args keys that a fragment's or activity's
    // ViewModelProvider places in extras. The handle is scoped to this view model.
    private fun articleWrapperViewModel(extras: CreationExtras) = ArticleWrapperViewModel(
        ArticleWrapperExecutor(
            mainContext,
            ioContext,
            ArticleWrapperModule.provideArticleWrapper(mainContext, ioContext, networkChecker, topicRepository, flavorConfig, analyticsRepository),
            ArticleWrapperModule.provideArticleWrapperDelegate(mainContext, ioContext, networkChecker, articleRepository, analyticsRepository),
            articleRepository,
            AdManagerLoader(context),
            appConfig,
            flavorConfig,
            subscriptionRepository,
            PaywallAnalyticsAccessor(firebaseAnalyticsRepository),
        ),
        extras.createSavedStateHandle(),
    )

    // The paginator lays text out with ArticleSpacing, the shared text sizes in httpClient, and
    // the shared typefaces in settingsStore.
    private fun articleDetailViewModel(extras: CreationExtras) = ArticleDetailViewModel(
        ArticleDetailExecutor(
            articleRepository,
            ArticleContentPaginator(ArticleSpacing(context), httpClient, settingsStore),
            topicRepository,
            appConfig,
            AdManagerLoader(context),
            analyticsRepository,
            flavorConfig,
            cookieStore,
            savedArticlesRepository,
            SavedArticlesAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
            loginRepository,
            paywallRepository,
            mainContext,
            ioContext,
            subscriptionRepository,
        ),
        extras.createSavedStateHandle(),
    )

    // endregion
    // The article's photo gallery (list and zoomable pager), comments and puzzle screens, and its web view container.
    private val galleryPlaceholderProvider by lazy {
        // One placeholder service shared by the gallery list and its pages.
        GalleryServiceFactory.createGalleryService(GalleryServiceProvider.getGalleryService())
    }

    // A new store and executor per view model, on the default store factory without logging.
    private fun createPhotoGalleryViewModel() = PhotoGalleryViewModel(
        PhotoGalleryFactory(DefaultStoreFactory(), PhotoGalleryExecutor(articleRepository, analyticsRepository, mainContext)),
    )

    override fun injectFragment(fragment: PhotoGalleryFragment) {
        // The list and page fragments get the same placeholder object.
        fragment.placeholderProvider = galleryPlaceholderProvider
    }

    // The detail fragment takes nothing by injection.
    override fun injectFragment(fragment: PhotoDetailFragment) = Unit

    override fun injectFragment(fragment: PhotoGalleryPageFragment) {
        fragment.placeholderProvider = galleryPlaceholderProvider
    }

    override fun injectFragment(vfCommentsFragment: VfCommentsFragment) {
        // Comments get the shared login, network, analytics and flavor objects, plus a new
        // navigator.
        CommentsFieldInjector.injectLoginRepository(vfCommentsFragment, loginRepository)
        CommentsFieldInjector.injectNetworkChecker(vfCommentsFragment, networkChecker)
        CommentsFieldInjector.injectArticleAnalyticsRepository(vfCommentsFragment, analyticsRepository)
        CommentsFieldInjector.injectFlavorConfig(vfCommentsFragment, flavorConfig)
        CommentsFieldInjector.injectLinkDispatcherNavigatable(vfCommentsFragment, ActivityNavigator())
    }

    override fun injectFragment(puzzleArticleFragment: PuzzleArticleFragment) {
        // The puzzle page needs only the network checker and the article analytics.
        PuzzleArticleFieldInjector.injectNetworkChecker(puzzleArticleFragment, networkChecker)
        PuzzleArticleFieldInjector.injectArticleAnalyticsRepository(puzzleArticleFragment, analyticsRepository)
    }


    // region Sign-in: the auth flow's entry and email login screens.

    private val socialProviders by lazy { SocialProvidersAccessor(siteConfig, loginRadiusApi, TimedCache()) }

    // requireActivity throws for a fragment that is not attached to an activity. Each call builds
    // a new repository bound to that activity, so it is not shared between screens.
    private fun loginSource(fragment: Fragment) = LoginRadiusLoginRepository(
        LoginRadiusSDK.NativeLogin(),
        LoginRadiusSDK.WebLogin(),
        fragment.requireActivity(),
        AuthErrorMapper(context),
        siteConfig,
    )

    override fun injectAuthEntryFragment(fragment: AuthEntryFragment) {
        // Set directly on the entry fragment; its view model comes from the factory.
        fragment.loginActivityRepository = loginSource(fragment)
    }

    // The setter's result is this override's result.
    override fun injectLoginEmailFragment(fragment: LoginEmailFragment) =
        LoginEmailFragmentFieldInjector.injectFragmentDependency(fragment, loginSource(fragment))

    // Registration and account created inject nothing: their view models come from the factory below.
    override fun injectRegisterEmailFragment(fragment: RegisterEmailFragment) = Unit

    // The form step of registration gets nothing injected.
    override fun injectFormFragment(fragment: FormFragment) = Unit

    // Update password, username and the email verification screens all take their view models from
    // the factory.
    override fun injectUpdatePasswordFragment(fragment: UpdatePasswordFragment) = Unit

    override fun injectUsernameDialogFragment(fragment: UsernameDialogFragment) = Unit
    override fun inject(emailVerificationFragment: EmailVerificationFragment) = Unit
    override fun inject(emailVerificationInitialFragment: EmailVerificationInitialFragment) = Unit
    override fun inject(fragment: EmailVerificationAccountCreatedFragment) = Unit
    override fun inject(fragment: EmailVerificationErrorWithSingleButtonFragment) = Unit
    override fun inject(fragment: EmailVerificationErrorWithTwoButtonsFragment) = Unit

    // Account created likewise.
    override fun inject(accountCreatedFragment: AccountCreatedFragment) = Unit

    /** Registration, password and account calls to LoginRadius (its SDK, and the news API proxy for SOTT and deletion). */
    private val accountService: AccountService by lazy {
        // One account service for all the auth view models. It shares loginRadiusApi, so its calls
        // also go through loginRadiusHost.
        AuthAccessor(AuthenticationAPI(), loginRadiusApi, siteConfig, context, loginRepository, AuthErrorMapper(context), AuthUserInfoMapper())
    }

    // endregion

    // region My Account

    override fun injectMyAccountFragment(fragment: MyAccountFragment) = Unit

    // My Account's executor gets notificationsRepository and a new settings analytics accessor.
    private fun myAccountViewModel() = MyAccountViewModel(
        MyAccountExecutor(
            loginRepository,
            appInfo,
            notificationsRepository,
            SettingsAnalyticsAccessor(firebaseAnalyticsRepository),
            mainContext,
            ioContext,
        ),
    )

    // Profile takes nothing by injection.
    override fun injectProfileFragment(fragment: ProfileFragment) = Unit

    override fun injectPremiumFragment(fragment: PremiumFragment) {
        // Premium needs only deviceConfig; its view model is built in the factory below.
        fragment.deviceConfig = deviceConfig
    }

    override fun injectWelveRixFragment(welveRixFragment: WelveRixFragment) {
        WelveRixFragmentFieldInjector.setSettingsStore(welveRixFragment, appConfig)
        WelveRixFragmentFieldInjector.setArticleCache(welveRixFragment, flavorConfig)
        // The crop calculator goes to setNotifier and the time formatter to setFeedLoader.
        WelveRixFragmentFieldInjector.setNotifier(welveRixFragment, cookieStore)
        WelveRixFragmentFieldInjector.setFeedLoader(welveRixFragment, navigator)
    }

    // Web content and feedback take nothing by injection.
    override fun injectWebContentFragment(fragment: WebContentFragment) = Unit

    override fun injectFeedbackFragment(fragment: FeedbackFragment) = Unit

    // A new navigator from NavigatorProvider per injection.
    override fun inject(developerOptionsFragment: DeveloperOptionsFragment) =
        DeveloperOptionsFragmentSetters.injectAppNavigator(developerOptionsFragment, NavigatorProvider.createNavigator())

    override fun inject(remoteConfigFragment: RemoteConfigFragment) =
        RemoteConfigFragmentSetters.injectRemoteConfigRepository(
            remoteConfigFragment,
            RemoteConfigRepository(remoteConfig, RemoteConfigPrefsAccessor(context)),
        )

    // Empty: all of the DB health screen's work goes through its view model.
    override fun inject(dbHealthFragment: DbHealthFragment) = Unit

    /** The app's activity callbacks: MirrorApp registers them, and the clean-up asks them whether the app is in use. */
    private val activityLifecycleCallbacks by lazy { ActivityLifecycleCallbacks() }

    /** DB health: the news store's tables and orphaned rows, the saved articles, and the clean-up with its stats. */
    private fun dbHealthStoreFactory(): DbHealthStoreFactory {
        // One stats store shared by the stats source and the accessor, so the screen shows the
        // figures that the clean-up writes.
        val cleanDbStats = SharedPrefsCleanDbStore(context)
        // One DAO shared by the counts and the clean-up, so both look at the same orphans.
        val orphanedData = OrphanedDao(realm, NetworkModule.createCrashLogger())
        return DbHealthStoreFactory(
            mviStoreFactory,
            DbHealthExecutor(
                savedArticlesRepository,
                CleanDbStatsSource(cleanDbStats),
                DbHealthRepository(realm, orphanedData),
                MoshiModule.moshi(),
                CleanDbAccessor(orphanedData, NetworkModule.createCrashLogger(), activityLifecycleCallbacks, cleanDbStats),
                appConfig,
                mainContext,
                ioContext,
            ),
        )
    }

    // endregion

    /** The podcast document's shows and episodes, fetched from the app config's podcast URL and kept in the news cache. */
    private val podcastRepository: ContentRepository by lazy {
        // Shared by the podcast service, the episode list fragment and both list view models.
        PodcastAccessor(newsApi, PodcastRepositoryImpl(realm), appConfigDataSource)
    }

    // Each podcast list view model gets its own executor from this; each call builds new mappers
    // and a new audio controller.
    private fun podcastsListExecutor() = PodcastsListExecutor(
        PodcastServiceModule.createPodcastMediaMapper(PodcastServiceModule.createPodcastMapper(context)),
        PodcastServiceModule.createAudioController(context),
        podcastRepository,
        mainContext,
        ioContext,
    )

    // The full-screen player's executor, with a new analytics accessor, podcast service and audio
    // controller each time.
    private fun podcastPlayerExecutor() = PodcastPlayerExecutor(
        PodcastAnalyticsAccessor(firebaseAnalyticsRepository),
        PodcastServiceModule.createPodcastService(context),
        PodcastServiceModule.createAudioController(context),
        mainContext,
    )

    override fun injectPodcastsShowsListFragment(podcastsShowsListFragment: PodcastsShowsListFragment) {
        // Shows list and episode list both get flavorConfig and the network checker; only the
        // episode list also gets podcastRepository.
        PodcastsShowsListFieldInjector.setArticleCache(podcastsShowsListFragment, flavorConfig)
        PodcastsShowsListFieldInjector.setPlayer(podcastsShowsListFragment, networkChecker)
    }

    override fun injectPodcastsListFragment(podcastsListFragment: PodcastsListFragment) {
        PodcastsListFieldInjector.setArticleCache(podcastsListFragment, flavorConfig)
        PodcastsListFieldInjector.setPlayer(podcastsListFragment, networkChecker)
        PodcastsListFieldInjector.setPlaylist(podcastsListFragment, podcastRepository)
    }

    override fun injectPodcastPlayerFragment(podcastPlayerFragment: PodcastPlayerFragment) {
        podcastPlayerFragment.flavorConfig = flavorConfig
        podcastPlayerFragment.networkChecker = networkChecker
        // Set directly; a new ActivityNavigator per fragment.
        podcastPlayerFragment.linkDispatcherNavigatable = ActivityNavigator()
    }

    override fun injectFragment(fragment: MiniPlayerFragment) {
        FragmentFieldInjector.setComponentListener(fragment, flavorConfig)
        // The mini player gets a new podcast service from the module.
        FragmentFieldInjector.setSettings(fragment, PodcastServiceModule.createPodcastService(context))
        FragmentFieldInjector.setConfig(fragment, networkChecker)
    }

    /**
     * The main screen's bootstrap adds the text-to-speech player beside the mini player, hidden:
     * its fragment holds no injected fields, and its view model reads the text-to-speech API,
     * whose key is not in the tree (requests go out without one).
     */
    override fun inject(playerFragment: TextToSpeechPlayerFragment) = Unit

    private fun textToSpeechPlayerViewModel(): TextToSpeechPlayerViewModel {
        // A new Retrofit and API per view model, on the base client and appInfo's base URL, with
        // Moshi conversion.
        val api = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(appInfo.baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(MoshiModule.moshi()))
            .build()
            .create(TextToSpeechApi::class.java)
        val repository = TextToSpeechRepository(ArticleStatusRequest(api), MetadataRequest(api), "")
        // A logged store factory and an executor on the shared dispatchers; flavorConfig goes to
        // the view model itself.
        return TextToSpeechPlayerViewModel(
            TextToSpeechPlayerStoreFactory(
                com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
                TextToSpeechPlayerExecutor(repository, mainContext, ioContext),
            ),
            flavorConfig,
        )
    }

    /** Creates the view models that take constructor arguments; the others go to the default factory. */
    override fun a(delegateFactory: ViewModelProvider.Factory): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // The when matches the exact requested class, so a subclass falls through to the
            // delegate. The cast is unchecked; each branch builds the class it is keyed on.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T = when (modelClass) {
                // Every create builds a new view model and executor; the shared lazies are all
                // they have in common.
                SplashViewModel::class.java -> SplashViewModel(SplashExecutor(appConfig, mainContext, ioContext))
                // Main takes both the main-screen and topic analytics, plus the saved state handle
                // from extras.
                MainViewModel::class.java -> MainViewModel(
                    MainExecutor(
                        MainScreenAnalyticsAccessor(firebaseAnalyticsRepository),
                        TopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                        networkChecker,
                        loginRepository,
                        installationStore,
                        ShortcutAnalyticsAccessor(firebaseAnalyticsRepository),
                        migrationAccessor,
                        paywallRepository,
                        mainContext,
                        ioContext,
                    ),
                    extras.createSavedStateHandle(),
                )
                // Article wrapper and detail need extras for their saved state handles.
                ArticleWrapperViewModel::class.java -> articleWrapperViewModel(extras)
                ArticleDetailViewModel::class.java -> articleDetailViewModel(extras)
                PhotoGalleryViewModel::class.java -> createPhotoGalleryViewModel()
                // My News gets a logged store factory and a fresh executor.
                MyNewsViewModel::class.java -> MyNewsViewModel(
                    MyNewsStoreFactory(
                        LoggingStoreFactory(DefaultStoreFactory()),
                        MyNewsExecutor(topicRepository, loginRepository, mainContext, ioContext),
                    ),
                )
                LatestNewsViewModel::class.java -> latestNewsViewModel()
                SavedArticlesViewModel::class.java -> savedArticlesViewModel()
                MyAccountViewModel::class.java -> myAccountViewModel()
                // Profile's executor needs only loginRepository and the dispatchers.
                ProfileViewModel::class.java -> ProfileViewModel(ProfileExecutor(loginRepository, mainContext, ioContext))
                // Premium reads both appConfig and the app config store.
                PremiumViewModel::class.java ->
                    PremiumViewModel(PremiumExecutor(appConfig, appConfigDataSource, mainContext, subscriptionRepository, topicRepository))
                // WelveRix gets a new accessor on each creation, over the shared DAOs and news
                // API.
                WelveRixViewModel::class.java -> WelveRixViewModel(
                    WelveRixExecutor(
                        deviceConfig,
                        savedArticlesRepository,
                        WelveRixAccessor(articleDao, newsApi, topicDao, flavorConfig, appConfigDataSource, articleDao, loginRepository),
                        articleRepository,
                        loginRepository,
                        topicRepository,
                        TopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                        mainContext,
                        ioContext,
                    ),
                )
                // Web content reads URLs from both config objects.
                WebContentViewModel::class.java -> WebContentViewModel(WebContentExecutor(appConfig, appConfigDataSource, mainContext))
                FeedbackViewModel::class.java -> FeedbackViewModel(
                    FeedbackExecutor(SettingsAnalyticsAccessor(firebaseAnalyticsRepository), installationStore, appInfo, appConfig, mainContext, ioContext),
                )
                // Developer options keep URL history in their own store and share the Airship
                // registry.
                DeveloperOptionsViewModel::class.java -> DeveloperOptionsViewModel(
                    DeveloperOptionsExecutor(UrlHistoryStore(context), airshipRepository, mainContext, ioContext),
                )
                // Builds a new DB health store factory, DAO and clean-up accessor per view model.
                DbHealthViewModel::class.java -> DbHealthViewModel(dbHealthStoreFactory())
                // authEvents and loginRepository go both to the executor and to the view model.
                AuthEntryViewModel::class.java -> AuthEntryViewModel(
                    AuthEntryExecutor(socialProviders, loginRepository, authEvents, mainContext, ioContext),
                    loginRepository,
                    authEvents,
                    mainContext,
                )
                LoginEmailViewModel::class.java -> LoginEmailViewModel(LoginEmailExecutor(authEvents, loginRepository, mainContext, ioContext))
                // Registration, forgot password, update password, username, verification, deletion
                // and account-created all share accountService.
                RegisterEmailViewModel::class.java ->
                    RegisterEmailViewModel(RegisterEmailExecutor(accountService, loginRepository, authEvents, mainContext, ioContext))
                ForgotPasswordViewModel::class.java -> ForgotPasswordViewModel(ForgotPasswordExecutor(accountService, authEvents, mainContext, ioContext))
                UpdatePasswordViewModel::class.java -> UpdatePasswordViewModel(UpdatePasswordExecutor(accountService, mainContext, ioContext))
                // The username view model takes the account service directly, without an executor.
                UsernameViewModel::class.java -> UsernameViewModel(accountService, loginRepository, ioContext)
                EmailVerificationViewModel::class.java -> EmailVerificationViewModel(EmailVerificationExecutor(mainContext, ioContext, accountService))
                DeleteAccountViewModel::class.java -> DeleteAccountViewModel(
                    DeleteAccountComponent(LoggingStoreFactory(DefaultStoreFactory()), DeleteAccountExecutor(accountService, loginRepository, mainContext, ioContext)),
                )
                AccountCreatedViewModel::class.java ->
                    AccountCreatedViewModel(AccountCreatedExecutor(accountService, loginRepository, mainContext, ioContext))
                // Each video player view model gets a new analytics accessor.
                JwPlayerViewModel::class.java -> JwPlayerViewModel(JwPlayerExecutor(mainContext, VideoAnalyticsAccessor(firebaseAnalyticsRepository), flavorConfig))
                YoutubeViewModel::class.java -> YoutubeViewModel(YoutubeExecutor(mainContext, VideoAnalyticsAccessor(firebaseAnalyticsRepository), flavorConfig))
                // Both podcast lists build their own executor from podcastsListExecutor.
                PodcastsShowsListViewModel::class.java -> PodcastsShowsListViewModel(podcastsListExecutor())
                PodcastsListViewModel::class.java -> PodcastsListViewModel(podcastsListExecutor())
                PodcastPlayerViewModel::class.java -> PodcastPlayerViewModel(podcastPlayerExecutor())
                TextToSpeechPlayerViewModel::class.java -> textToSpeechPlayerViewModel()
                // featureEvents is declared further down; being lazy, it is created here on first
                // use.
                SubscriptionViewModel::class.java ->
                    SubscriptionViewModel(SubscriptionExecutor(featureEvents, subscriptionRepository, mainContext, ioContext))
                // A new navigation object and a new profile storage over loginRepository per
                // tutorial view model.
                com.jaltevio.tutorial.ui.TutorialViewModel::class.java ->
                    com.jaltevio.tutorial.ui.TutorialViewModel(navigation.TutorialNavigation(), profile.ProfileStorage(loginRepository))
                else -> delegateFactory.create(modelClass, extras)
            } as T
        }

    // The internal constructor leaves builder() as the way to get a Builder from outside the
    // module.
    class Builder internal constructor() {
        private var applicationContextModule: ph.a_2? = null

        /**
         * The module is checked when set. build checks it again and applies !!, so calling build
         * before this setter never yields a component.
         */
        fun applicationContextModule(applicationContextModule: ph.a_2): Builder = apply {
            this.applicationContextModule = sh.NullChecks.checkNotNull(applicationContextModule)
        }

        fun build(): DaggerAppComponent = DaggerAppComponent(sh.NullChecks.checkNotNull(applicationContextModule)!!)
    }

    companion object {
        /** LoginRadius's configuration host, which LoginRadiusApi's calls are relative to. */
        private const val LOGIN_RADIUS_CONFIG_URL = "https://config.lrcontent.com/"

        /** The setting that points LoginRadius's calls at another host (a stand-in on this machine). */
        const val LOGIN_RADIUS_BASE_URL_PROPERTY = "loginradius.baseUrl"

        /**
         * JvmStatic exposes builder() as a static method to Java callers.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    // region Topics: a topic's page (TopicFragment under SingleTopicFragment) and Edit's two lists. Each
    // screen gets its own store factory and executor, since a disposed store ends its executor's scope.

    private val mviStoreFactory: j0.g by lazy { object : j0.g, com.arkivanov.mvikotlin.core.store.StoreFactory by DefaultStoreFactory() {} }

    // Not lazy, like homeFeedViewModelFactory. Each createPage call builds a new executor and view
    // model for one topic key.
    private val topicPageFactory = object : TopicPageFactory {
        override fun createPage(topicKey: String, isSubscriptionRequired: Boolean, subscriptionAccessor: SubscriptionRepository) =
            TopicViewModel(
                TopicExecutor(
                    topicRepository,
                    articleRepository,
                    commentRepository,
                    loginRepository,
                    savedArticlesRepository,
                    appConfig,
                    SavedArticlesAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                    AdManagerLoader(context),
                    networkChecker,
                    flavorConfig,
                    deviceConfig,
                    TopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                    remoteConfig,
                    mainContext,
                    ioContext,
                ),
                appConfig,
                topicKey,
                isSubscriptionRequired,
                subscriptionAccessor,
            )
    }

    override fun inject(topicFragment: TopicFragment) {
        // Topic fragments get the shared page factory and a fresh resolver and formatter, as the
        // home feed does.
        TopicFragmentFieldInjector.injectConfigRepository(topicFragment, appConfig)
        TopicFragmentFieldInjector.injectFlavorConfig(topicFragment, flavorConfig)
        TopicFragmentFieldInjector.injectImageRatioResolver(
            topicFragment,
            ImageRatioResolverFactory.createImageRatioResolver(context, flavorConfig, deviceConfig),
        )
        TopicFragmentFieldInjector.injectNetworkChecker(topicFragment, networkChecker)
        TopicFragmentFieldInjector.injectSubscriptionRepository(topicFragment, subscriptionRepository)
        TopicFragmentFieldInjector.injectTimeFormatter(topicFragment, DateFormatFactory.createDetailTimeFormatter(context))
        TopicFragmentFieldInjector.injectTopicViewModelFactory(topicFragment, topicPageFactory)
    }

    override fun inject(fragment: SingleTopicFragment) {
        // A new executor and store factory per injected fragment, over the shared mviStoreFactory.
        fragment.singleTopicStoreFactory = SingleTopicStoreFactory(
            mviStoreFactory,
            SingleTopicExecutor(
                appConfig,
                topicRepository,
                loginRepository,
                ShortcutAnalyticsAccessor(firebaseAnalyticsRepository),
                TopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker),
                mainContext,
                ioContext,
            ),
        )
    }

    // One edit-topic analytics accessor shared by the manage and add lists.
    private val editTopicAnalytics by lazy { EditTopicAnalyticsAccessor(firebaseAnalyticsRepository, chartbeatTracker) }

    override fun inject(fragment: ManageTopicsFragment) {
        // The manage and add lists each get a new executor over the shared topicRepository.
        fragment.manageTopicsStoreFactory = ManageTopicsStoreFactory(
            mviStoreFactory,
            ManageTopicsExecutor(topicRepository, editTopicAnalytics, mainContext, ioContext),
        )
    }

    override fun inject(fragment: AddTopicsFragment) {
        fragment.addTopicsStoreFactory = AddTopicsStoreFactory(
            mviStoreFactory,
            AddTopicsExecutor(topicRepository, editTopicAnalytics, mainContext, ioContext),
        )
    }

    // endregion

    // region subscription
    private val featureEvents by lazy { SubscriptionAnalyticsAccessor(firebaseAnalyticsRepository) }

    override fun inject(subscriptionDialogFragment: SubscriptionDialogFragment) {
        // The dialog gets the same featureEvents instance that the subscription view model uses.
        SubscriptionDialogFragmentFieldInjector.injectAnalyticsRepository(subscriptionDialogFragment, featureEvents)
        SubscriptionDialogFragmentFieldInjector.injectConfigRepository(subscriptionDialogFragment, appConfig)
    }

    // endregion
}

