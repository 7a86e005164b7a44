package com.jaltevio.topic.ui.homefeed

import auth.InstallationStore
import auth.LoginRepository
import ads.AdSlot
import advertising.AdvertsRepository
import analytics.HomeFeedAnalyticsRepository
import analytics.SavedArticlesAnalyticsRepository
import analytics.TopicAnalyticsRepository
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import banner.BannerAd
import banner.BannerAdException
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.mapBoth
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.runCatching
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.SsoLoginEvent
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import commentcount.CommentCount
import app.sites.SiteInfo
import comments.CommentRepository
import device.DeviceConfig
import app.newsfeed.HomeFeedItem
import flavor.FlavorConfig
import idling.AppStartupIdlingResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layouts.nativeAdLayouts
import network.NetworkChecker
import notifications.NotificationsRepository
import remoteconfig.RemoteConfig
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import repository.MigrationRepository
import app.content.repository.TopicRepository
import saved.SavedArticlesRepository
import teaser.TeaserArticleClick
import teaser.TeaserItem
import teaser.toTeaserItems
import java.util.LinkedList

internal class HomeFeedExecutor(
    private val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicAnalyticsRepository,
    private val configRepository: AppConfig,
    private val userPrefManager: InstallationStore,
    private val notificationsRepository: NotificationsRepository,
    private val migrationRepository: MigrationRepository,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val networkChecker: NetworkChecker,
    private val advertsRepository: AdvertsRepository,
    private val commentRepository: CommentRepository,
    private val loginRepository: LoginRepository,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val savedArticlesAnalyticsRepository: SavedArticlesAnalyticsRepository,
    private val homeFeedAnalyticsRepository: HomeFeedAnalyticsRepository,
    private val remoteConfig: RemoteConfig,
    private val appStartupIdlingResource: AppStartupIdlingResource,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<HomeFeedStore.Intent, HomeFeedIntent, HomeFeedStore.State, HomeFeedMessage, HomeFeedStore.Label>(mainContext) {

    // Layout ids of the native ad templates, used in turn
    private val adSizes = nativeAdLayouts()
    private var adSizeIndex = 0
    private var adsRequested = false
    private var loginJob: Job? = null

    override fun executeAction(action: HomeFeedIntent, getState: () -> HomeFeedStore.State) {
        when (action) {
            is HomeFeedIntent.LoadTopicsBootstrapIntent -> loadHomeFeed(getState, action.subscriptionActive)
        }
    }

    override fun executeIntent(intent: HomeFeedStore.Intent, getState: () -> HomeFeedStore.State) {
        when (intent) {
            HomeFeedStore.Intent.LoadHomeFeed -> reloadHomeFeed(getState)
            HomeFeedStore.Intent.Refresh -> refreshConfigAndGetTopics(getState)
            is HomeFeedStore.Intent.TeaserArticleClicked -> onTeaserArticleClicked(intent.click, intent.isSubscriptionRequired)
            is HomeFeedStore.Intent.TeaserArticleSaveClicked -> handleTeaserArticleClick(intent.isSubscriptionRequired, intent.click) {
                publish(HomeFeedStore.Label.RefreshTeaser(intent.click.position))
            }
            is HomeFeedStore.Intent.Navigate -> publish(HomeFeedStore.Label.Navigate(intent.destination))
            is HomeFeedStore.Intent.TeaserTagClicked -> onTeaserTagClicked(intent.click)
            is HomeFeedStore.Intent.TopicClicked -> onTopicClicked(intent.topicKey, intent.topicName, intent.position)
            HomeFeedStore.Intent.AdFreeClicked -> publish(HomeFeedStore.Label.OpenSubscription(SubscriptionTrigger.AD_FREE))
            is HomeFeedStore.Intent.UpdateSubscription -> {
                // The subscription is dispatched first so that the reload reads the updated
                // isSubscriptionActive from the state.
                dispatch(HomeFeedMessage.SubscriptionUpdated(intent.subscription))
                reloadHomeFeed(getState)
            }
            // Only Ad items hold an advert that must be destroyed. Placeholders and other items
            // are skipped.
            HomeFeedStore.Intent.DestroyAds -> getState().adverts?.forEach { teaserItem ->
                if (teaserItem is TeaserItem.Ad) {
                    teaserItem.advert.destroy()
                }
            }
            HomeFeedStore.Intent.PauseAds -> getState().adverts?.forEach { teaserItem ->
                if (teaserItem is TeaserItem.Ad) {
                    teaserItem.advert.pause()
                }
            }
            HomeFeedStore.Intent.ResumeAds -> getState().adverts?.forEach { teaserItem ->
                if (teaserItem is TeaserItem.Ad) {
                    teaserItem.advert.resume()
                }
            }
            is HomeFeedStore.Intent.TrackEvent -> homeFeedAnalyticsRepository.track(intent.event)
        }
    }

    private fun loadHomeFeed(getState: () -> HomeFeedStore.State, isSubscriptionActive: Boolean) {
        appStartupIdlingResource.increment()
        scope.launch(ioContext) {
            runCatching {
                saveInitialTopicsOnFirstLaunch()
                // Migration runs in its own coroutine and is not awaited, so the feed load can
                // start before migration ends.
                migrateDataIfNeeded()
                refreshHomeFeed(getState, isSubscriptionActive, force = false)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    dispatch(HomeFeedMessage.LoadingFailed(throwable))
                }
            }
        }
    }

    @Suppress("LongMethod")
    private fun refreshConfigAndGetTopics(getState: () -> HomeFeedStore.State) {
        dispatch(HomeFeedMessage.Refreshing)

        scope.launch(ioContext) {
            runCatching {
                // Config is fetched and then refreshed before the topics are refreshed with force.
                // The feed therefore reflects the new config.
                configRepository.fetchConfig()
                configRepository.refreshConfig(true)

                refreshHomeFeed(getState, getState().isSubscriptionActive, force = true)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    dispatch(HomeFeedMessage.RefreshFailed(throwable))
                }
            }
        }
    }

    private suspend fun refreshHomeFeed(getState: () -> HomeFeedStore.State, isSubscriptionActive: Boolean, force: Boolean) {
        refreshTopics(force)
        applyHomeFeedItems(
            getState,
            isSubscriptionActive,
            homeFeedItems = getState().homeFeedItems ?: topicRepository.getHomeFeedItems()
        )
    }

    private fun applyHomeFeedItems(
        getState: () -> HomeFeedStore.State,
        isSubscriptionActive: Boolean,
        homeFeedItems: List<HomeFeedItem>
    ) {
        scope.launch(ioContext) {
            val topicsAndTeasersPair = homeFeedItems.map { homeFeedItem ->
                getTopicsAndTeasersPair(isSubscriptionActive, homeFeedItem)
            }

            withContext(mainContext) {
                dispatch(HomeFeedMessage.TeasersLoaded(topicsAndTeasersPair, homeFeedItems))
            }

            requestAds(getState, topicsAndTeasersPair, homeFeedItems)
        }
    }

    private suspend fun getTopicsAndTeasersPair(
        isSubscriptionActive: Boolean,
        homeFeedItem: HomeFeedItem,
    ): Pair<Topic, List<TeaserItem>> {
        val articles = runCatching {
            // The flow is cold, so retry calls getArticles again. It allows up to 3 more attempts,
            // 4 in all, before the error surfaces.
            flow { emit(articleRepository.getArticles(homeFeedItem.topic.key)) }.retry(3)
        }.mapBoth(
            success = { it.first() },
            failure = { emptyList<ArticleUi>() },
        )

        // Freshly fetched articles come first, followed by those already held in the home feed
        // item. Filler items are removed because the home feed does not show them.
        val teaserList: MutableList<TeaserItem> = (articles + homeFeedItem.articles)
            .toTeaserItems(
                flavorConfig,
                configRepository,
                deviceConfig,
                isSubscriptionActive,
                homeFeedItem.topic.isPremium,
                remoteConfig.getBoolean("enable_in_feed_placements"),
            ).filter { it !is TeaserItem.Filler }
            .toMutableList()

        // Header and footer are added only around a non-empty list. A topic with no articles
        // therefore stays empty, which makes hasAllTeaserLists hold back adverts.
        if (teaserList.isNotEmpty()) {
            teaserList.add(0, TeaserItem.Header(homeFeedItem.topic.name, homeFeedItem.topic.key))
            // Adding at index size appends, so the footer is always the last item.
            teaserList.add(teaserList.size, TeaserItem.Footer(homeFeedItem.topic.name, homeFeedItem.topic.key))
        }

        loadCommentCounts(teaserList)

        return Pair(homeFeedItem.topic, teaserList)
    }

    private suspend fun requestAds(
        getState: () -> HomeFeedStore.State,
        topicsAndTeasersPair: List<Pair<Topic, List<TeaserItem>>>,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        // Adverts are requested only once every home feed item has produced a non-empty teaser
        // list, and not while a request is already running. applyHomeFeedItems can run several
        // times at once, so without this flag two loads could fill the same placeholders twice.
        if (!hasAllTeaserLists(topicsAndTeasersPair.map { it.second }, homeFeedItems.size) || adsRequested) {
            return
        }

        // The flag is set before any suspending call so that a second run arriving during
        // loadAdverts returns early. It is cleared at the end of the method.
        adsRequested = true

        // Adverts already in the state are reused instead of being loaded again
        val currentAdverts = getState().adverts
        val adverts = if (currentAdverts.isNullOrEmpty()) {
            // Adverts are loaded per topic in the order of topicsAndTeasersPair. The flattened
            // list then lines up with the placeholders that interleaveAdverts meets as it walks
            // the teasers.
            topicsAndTeasersPair.map { loadAdverts(it.first, it.second) }.flatten()
        } else {
            currentAdverts
        }

        // If no teasers are in the state yet, nothing is dispatched and the loaded adverts are
        // dropped.
        getState().teasers?.let { teasers ->
            dispatch(HomeFeedMessage.AdvertsLoaded(teasers.interleaveAdverts(adverts), adverts, homeFeedItems))
        }

        adsRequested = false
    }

    private fun hasAllTeaserLists(teaserLists: List<List<TeaserItem>>, homeFeedTopicsCount: Int) =
        teaserLists
            .filter { it.isNotEmpty() }
            .size == homeFeedTopicsCount

    private fun List<TeaserItem>.interleaveAdverts(adverts: List<TeaserItem>): List<TeaserItem> {
        val adQueue = LinkedList(adverts)

        return map {
            if (it is TeaserItem.AdPlaceholder) {
                // Any placeholders beyond the number of loaded adverts are kept as placeholders.
                // For example, 3 placeholders and 2 adverts fill the first two, and the third
                // stays an AdPlaceholder.
                return@map adQueue.poll() ?: it
            } else {
                return@map it
            }
        }
    }

    private suspend fun loadAdverts(currentTopic: Topic, teaserItems: List<TeaserItem>): List<TeaserItem> {
        // When offline, no adverts are loaded and every placeholder keeps showing as a
        // placeholder.
        if (!networkChecker.isConnected()) {
            return emptyList()
        }

        val nativeAds = mutableListOf<TeaserItem>()
        val adsCount = teaserItems.count { it is TeaserItem.AdPlaceholder }

        repeat(adsCount) {
            val adId = getAdUnitId(currentTopic)

            when (val ad = advertsRepository.loadAd(adId, AdSlot.Teaser)) {
                is Ok -> nativeAds.add(TeaserItem.Ad(ad.value))
                is Err -> {
                    val error = ad.error

                    // A BannerAdException carries an AdManagerAdView that is still shown as a
                    // banner. Any other error leaves that slot without an advert, so there can be
                    // fewer adverts than placeholders.
                    if (error is BannerAdException) {
                        nativeAds.add(TeaserItem.Ad(BannerAd(attachAdView(error.adView))))
                    }
                }
            }
        }

        return nativeAds
    }

    /**
     * A topic without ads config, or a null topic, gives an empty ad unit id.
     */
    private fun getAdUnitId(topic: Topic?) = (topic?.ads?.adId).orEmpty()

    private fun attachAdView(adView: AdManagerAdView): AdManagerAdView {
        adView.removeAllViews()
        adView.addView(inflateNextAdLayout(adView))
        // The banner is sized to its inflated template rather than to the parent.
        adView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        return adView
    }

    private fun inflateNextAdLayout(parentView: ViewGroup): View {
        val view = LayoutInflater.from(parentView.context)
            .inflate(
                adSizes[adSizeIndex],
                parentView,
                false,
            )

        // The layout index cycles through the templates. With 3 layouts, successive banners use 0,
        // 1, 2, 0, 1 and so on.
        adSizeIndex = if (adSizeIndex + 1 < adSizes.size) adSizeIndex + 1 else 0

        return view
    }

    private suspend fun loadCommentCounts(teaserList: List<TeaserItem>) {
        if (teaserList.isEmpty())
            return

        teaserList.getCommentableArticleUis().updateArticleUisWithCommentCount()
    }

    private fun List<TeaserItem>.getCommentableArticleUis(): List<ArticleUi> =
        filterIsInstance<TeaserItem.Article>()
            .map { it.article }
            .filter { configRepository.isCommentsEnabled() && it.commentsEnabled }

    private suspend fun List<ArticleUi>.updateArticleUisWithCommentCount() {
        val host = try {
            // The host is taken from the first article's url and used for the whole list. An empty
            // list parses an empty url.
            Uri.parse(if (isNotEmpty()) get(0).onlineContentUrl else "").host
        } catch (e: NullPointerException) {
            // An unparsable url leaves the host empty
            ""
        }

        getBulkCommentsCount(this, host)

        // Releases the startup idling resource that loadHomeFeed takes.
        appStartupIdlingResource.decrement()
    }

    private suspend fun getBulkCommentsCount(articleUis: List<ArticleUi>, host: String?) {
        val articleUrl = articleUis.getOrNull(0)?.onlineContentUrl ?: ""
        // When the host maps to no site, comment counts are left unchanged.
        val siteInfo = commentRepository.getSiteInfo(host) ?: return

        // Comment ids have the form "<siteId>-prod-<articleId>"
        val ids = articleUis.associateBy { "${siteInfo.siteId}-prod-${it.articleId}" }
        // If fetching counts fails, the error is logged and every commentable article ends up with
        // a count of 0.
        val commentCounts = runCatching {
            commentRepository.getCommentCounts(siteInfo, ids, articleUrl)
        }.getOrElse {
            vo.a_2.a.d(it)
            emptyList()
        }

        applyCommentCounts(articleUis, commentCounts, siteInfo)
    }

    private fun applyCommentCounts(articleUis: List<ArticleUi>, items: List<CommentCount>, siteInfo: SiteInfo) {
        val commentItems: Map<String, CommentCount> = items.associateBy { it.key }
        val ids = articleUis.associateBy { it.articleId }
        ids.mapValues { entry ->
            val item = commentItems["${siteInfo.siteId}-prod-${entry.key}"]
            // The ArticleUi objects are changed in place, and the map built by mapValues is not
            // used. An article with no matching count gets 0.
            entry.value.apply { commentCount = item?.count ?: 0 }
        }
    }

    private fun addSavedArticle(articleId: String, title: String) {
        scope.launch(ioContext) {
            runCatching {
                // A failed save is only logged. The analytics event and the ArticleSaved label
                // still follow.
                savedArticlesRepository.saveArticles(listOf(articleId))
            }.onFailure { vo.a_2.a.d(it) }

            savedArticlesAnalyticsRepository.trackArticleSaved(articleId, title)

            withContext(mainContext) {
                publish(HomeFeedStore.Label.ArticleSaved)
            }
        }
    }

    private fun removeSavedArticle(articleId: String, title: String) {
        scope.launch(ioContext) {
            runCatching {
                // A failed removal is only logged. The analytics event and the ArticleRemoved
                // label still follow.
                savedArticlesRepository.removeArticles(listOf(articleId))
            }.onFailure { vo.a_2.a.d(it) }

            savedArticlesAnalyticsRepository.trackArticleRemoved(articleId, title)

            withContext(mainContext) {
                publish(HomeFeedStore.Label.ArticleRemoved)
            }
        }
    }

    private fun migrateDataIfNeeded() {
        scope.launch(ioContext) {
            migrationRepository.migrate()
        }
    }

    @Suppress("LongParameterList")
    private fun handleTeaserArticleClick(
        isSubscriptionRequired: Boolean,
        event: TeaserArticleClick,
        publishSideEffect: () -> Unit,
    ) {
        val title = event.article.title
        if (isSubscriptionRequired) {
            publishSideEffect()
            emitSubscriptionTrigger(SubscriptionTrigger.MEN_EDIT)
        } else if (!loginRepository.isLoggedIn()) {
            publishSideEffect()
            // After a successful login from the same origin, the click is replayed as not needing
            // a subscription. It then saves or removes the article if the user is logged in.
            restartLoginObservation(SsoEventOrigin.SavedArticles(Trigger.Teaser)) {
                handleTeaserArticleClick(false, event, publishSideEffect)
            }
        } else {
            val article = event.article
            if (article.saved) removeSavedArticle(article.articleId, title)
            else addSavedArticle(article.articleId, title)
        }
    }

    private fun openTag(tag: Tag, topicKey: String) {
        scope.launch(ioContext) {
            topicRepository.selectTag(tag)

            trackTagClick(topicKey, tag)

            withContext(mainContext) {
                publish(HomeFeedStore.Label.OpenTag(topicKey, tag))
            }
        }
    }

    /**
     * The collector keeps running after the first success and replays the action on every matching
     * login, until loginJob is cancelled.
     */
    private fun observeLogin(origin: SsoEventOrigin, triggerAction: () -> Unit): Job = scope.launch {
        loginRepository.getSsoEvents()
            .filterIsInstance<SsoLoginEvent.LoginSuccessful>()
            .filter { it.origin == origin }
            .collect { triggerAction() }
    }

    private suspend fun saveInitialTopicsOnFirstLaunch() {
        // The first-launch flag is cleared only after the initial topics are saved. If saving
        // throws, the save is tried again on the next load.
        if (userPrefManager.isFirstLaunch()) {
            notificationsRepository.saveInitialTopics()
            userPrefManager.setFirstLaunchCompleted()
        }
    }

    private suspend fun refreshTopics(force: Boolean) {
        topicRepository.refreshTopics(force)
    }

    private fun emitSubscriptionTrigger(subscriptionTrigger: SubscriptionTrigger) {
        publish(HomeFeedStore.Label.OpenSubscription(subscriptionTrigger))
    }

    private fun trackTagClick(topicKey: String, tag: Tag) {
        topicAnalyticsRepository.trackTagClick(topicKey, tag.name)
    }

    private fun onTopicClicked(topicKey: String, topicName: String, position: Int) {
        homeFeedAnalyticsRepository.trackTopicClick()
        publish(HomeFeedStore.Label.OpenTopic(topicKey, topicName, position))
    }

    private fun onTeaserTagClicked(teaserArticleClick: TeaserArticleClick) {
        // The first tag is used, and first() throws if the article has no tags.
        val tag = teaserArticleClick.article.tagsList.first()
        openTag(tag, topicRepository.getTopicKey(tag))
    }

    private fun onTeaserArticleClicked(teaserArticleClick: TeaserArticleClick, isSubscriptionRequired: Boolean) {
        if (isSubscriptionRequired) {
            emitSubscriptionTrigger(if (teaserArticleClick.article.isPuzzle) SubscriptionTrigger.CROSSWORDS else SubscriptionTrigger.MEN_EDIT)
        } else {
            publish(HomeFeedStore.Label.OpenArticle(teaserArticleClick))
            topicAnalyticsRepository.trackArticleClick(
                teaserArticleClick.article.title,
                teaserArticleClick.article.articleId,
                teaserArticleClick.position
            )
        }
    }

    private fun restartLoginObservation(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        // Only one login observer is kept. A new click cancels the previous pending replay.
        loginJob?.cancel()
        publish(HomeFeedStore.Label.OpenLogin(eventOrigin))
        loginJob = observeLogin(eventOrigin) { triggerAction() }
    }

    private fun reloadHomeFeed(getState: () -> HomeFeedStore.State) {
        scope.launch(ioContext) {
            applyHomeFeedItems(getState, getState().isSubscriptionActive, topicRepository.getHomeFeedItems())
        }
    }
}
