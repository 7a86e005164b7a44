/*
 * Drives the latest news screen by turning each screen action into state messages (publishMsg) and
 * one-off effects (publishEffect). A content load refreshes topics first. It then fetches articles
 * and topic settings with retries on the IO dispatcher and builds the teaser list, which it
 * publishes. After that it fills advert placeholders on the main dispatcher and finally pushes
 * comment counts. Actions that need a signed-in user show a login dialog and keep a login observer
 * in job, which re-runs the action when a login event with the matching origin arrives. adIndex
 * rotates through the fallback ad layouts across loads.
 */
package com.jaltevio.mynews.ui.latestnews

import ads2.AdLoader
import ads.AdType
import analytics2.ArticleTopicEvents
import analytics2.ScreenLifecycleEvents
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.LoginRepository
import app.ads.BannerAdViewWrapper
import app.ads.LoadFailedException
import app.domain.check.Enabled
import com.github.michaelbull.result.get
import com.github.michaelbull.result.mapBoth
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.runCatching
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import article.sitelookup.CommentRepository
import app.config2.DeviceConfig
import mvi.BaseExecutor
import config.teaser.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.widgets.getHouseadIds as nativeAdLayouts
import logging.Logger
import app.newsfeed.LatestNewsTopic
import remoteconfig.RemoteConfig
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import app.content.repository.ScreenLifecycle
import app.content.repository.TopicRepository
import saved.SavedArticlesRepository
import app.sites.BulkCommentCountResponseItem as CommentCountItem
import app.sites.ViaFouraSiteInfo as SiteInfo
import result.Failure
import result.Success
import subscription.SubscriptionRepository
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import app.topic.ui.buildTeaserItems
import java.util.LinkedList
import java.util.Queue

/**
 * Work launched on ioContext switches back to mainContext before publishing messages or effects,
 * and mainContext is also the dispatcher handed to BaseExecutor.
 */
class LatestNewsExecutor(
    private val loginRepository: LoginRepository,
    private val migrationRepository: ScreenLifecycle,
    private val configRepository: AppConfig,
    private val topicRepository: TopicRepository,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val savedArticlesAnalyticsRepository: ArticleTopicEvents,
    private val latestNewsAnalyticsRepository: ScreenLifecycleEvents,
    private val advertsRepository: AdLoader,
    private val networkChecker: Enabled,
    private val commentRepository: CommentRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val remoteConfig: RemoteConfig,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
): BaseExecutor<LatestNewsContract.LatestNewsAction, Unit, LatestNewsContract.LatestNewsState, LatestNewsMsg, LatestNewsContract.LatestNewsEffect>(mainContext) {

    /**
     * Holds the current login observer. launchLogin cancels it before storing a new one, so only
     * the most recently requested post-login action can fire.
     */
    private var job: Job? = null
    /**
     * Index into adLayoutIds for the next fallback ad layout, wrapping to 0. With three layouts,
     * successive failed ads get layouts 0, 1, 2, 0, and the position carries over between loads.
     */
    private var adIndex = 0

    /**
     * Read once at construction. nextAdLayout indexes it directly, so it must hold at least one
     * layout id.
     */
    private val adLayoutIds: List<Int> = nativeAdLayouts()

    /**
     * Subscription status is read fresh from subscriptionRepository for each action, while teasers
     * come from the state at dispatch time.
     */
    override fun processIntent(
        intent: LatestNewsContract.LatestNewsAction,
        getState: () -> LatestNewsContract.LatestNewsState
    ) {
        when (intent) {
            // The current teasers are passed as cached adverts, so loadAdverts reuses them instead
            // of loading new ads when the list is not empty.
            LatestNewsContract.LatestNewsAction.InitAction -> refreshLatestNews(
                getState().articles,
                subscriptionRepository.isSubscriptionActive()
            )
            is LatestNewsContract.LatestNewsAction.OpenEditAction -> openEditAfterLogin(
                intent.analyticsEvent,
                getState().articles,
                subscriptionRepository.isSubscriptionActive()
            )
            // Skips the login and migration checks of refreshLatestNews and does not force a topic
            // refresh.
            LatestNewsContract.LatestNewsAction.ShowContentAction -> {
                loadContent(getState().articles, subscriptionRepository.isSubscriptionActive(), false)
            }
            is LatestNewsContract.LatestNewsAction.SavedArticleClickedAction -> handleTeaserClick(
                intent.isSubscriptionRequired,
                intent.teaserArticleClick
            ) {
                // Runs only when the click ends in the subscription screen or the login dialog;
                // see handleTeaserClick.
                publishEffect(LatestNewsContract.LatestNewsEffect.NotifyArticleUpdatedEffect(intent.teaserArticleClick.position))
            }
            is LatestNewsContract.LatestNewsAction.CommentsClickedAction -> publishEffect(
                LatestNewsContract.LatestNewsEffect.OpenCommentsEffect(intent.teaserArticleClick)
            )
            LatestNewsContract.LatestNewsAction.RemoveAdsClickedAction -> publishEffect(
                LatestNewsContract.LatestNewsEffect.OpenSubscriptionEffect(
                    SubscriptionTrigger.AD_FREE
                )
            )
            LatestNewsContract.LatestNewsAction.RefreshAfterSubscriptionAction -> {
                // Published before loading. getState is called again afterwards, so loadContent
                // receives the articles as the reducer left them after this message.
                publishMsg(
                    LatestNewsMsg.RefreshAfterSubscription(
                        getState().featuredArticles,
                        getState().articles
                    )
                )
                loadContent(getState().articles, subscriptionRepository.isSubscriptionActive())
            }
            is LatestNewsContract.LatestNewsAction.TagClickedAction -> onTagClicked(
                intent.teaserArticleClick
            )
            is LatestNewsContract.LatestNewsAction.TeaserClickedAction -> openArticleDetail(
                intent.teaserArticleClick,
                subscriptionRepository.isSubscriptionActive()
            )
            is LatestNewsContract.LatestNewsAction.RefreshAction -> reloadContent(
                intent.analyticsEvent,
                getState().articles,
                subscriptionRepository.isSubscriptionActive()
            )
            // Pause, resume and destroy touch only MPU advert teasers in the current state; the
            // items stay in the list.
            LatestNewsContract.LatestNewsAction.PauseAction -> getState().articles.forEach { teaser ->
                if (teaser is Teaser.MpuAdvertItem) {
                    teaser.advert.pause()
                }
            }
            LatestNewsContract.LatestNewsAction.ResumeAction -> getState().articles.forEach { teaser ->
                if (teaser is Teaser.MpuAdvertItem) {
                    teaser.advert.resume()
                }
            }
            LatestNewsContract.LatestNewsAction.DestroyAction -> getState().articles.forEach { teaser ->
                if (teaser is Teaser.MpuAdvertItem) {
                    teaser.advert.destroy()
                }
            }
        }
    }

    /**
     * Forces a topic refresh (refresh = true) and shows loading first. The current teasers still
     * act as cached adverts.
     */
    private fun reloadContent(
        analyticsEvent: Int,
        cachedAdverts: List<Teaser>,
        isSubscriptionActive: Boolean
    ) {
        trackAnalytics(analyticsEvent)
        publishMsg(LatestNewsMsg.Loading)
        this.loadContent(cachedAdverts, isSubscriptionActive, true)
    }

    private fun onTagClicked(teaserArticleClick: ArticleAction) {
        // first() throws NoSuchElementException when the article has no tags, so tagsList must be
        // non-empty.
        val tag = teaserArticleClick.articleUi.tagsList.first()
        val title = topicRepository.getTagName(tag)
        // The tag name is resolved on the calling thread. addTag finishes on IO before the tag
        // screen is opened on main.
        coroutineScope().launch(ioContext) {
            topicRepository.addTag(tag)
            withContext(mainContext) {
                publishEffect(LatestNewsContract.LatestNewsEffect.OpenTagEffect(topicKey = title, tagName = tag.name))
            }
        }
    }

    private suspend fun dispatchOnMainContext(msg: LatestNewsMsg) =
        withContext(mainContext) {
            publishMsg(msg)
        }

    /**
     * The second argument arrives from processIntent as
     * subscriptionRepository.isSubscriptionActive() and is passed unchanged into the effect.
     */
    private fun openArticleDetail(
        teaserArticleClick: ArticleAction,
        isSubscriptionRequired: Boolean
    ) {
        publishEffect(
            LatestNewsContract.LatestNewsEffect.StartArticleDetailEffect(
                teaserArticleClick,
                isSubscriptionRequired
            )
        )
    }

    /**
     * The checks run in a fixed order: subscription gate, then login, then save toggle. After
     * login the retry passes false, so the subscription gate is not checked again, but login is.
     * The toggle direction comes from isSaved captured in the original click event.
     */
    private fun handleTeaserClick(
        isSubscriptionRequired: Boolean,
        event: ArticleAction,
        publishSideEffect: () -> Unit
    ) {
        val articleUrl = event.articleUi.url.orEmpty()
        if (isSubscriptionRequired) {
            publishSideEffect()
            publishEffect(LatestNewsContract.LatestNewsEffect.OpenSubscriptionEffect(SubscriptionTrigger.MEN_EDIT))
            return
        }
        if (!loginRepository.isLoggedIn()) {
            publishSideEffect()
            launchLogin(
                SsoEventOrigin.SavedArticles(Trigger.Teaser)
            ) { handleTeaserClick(false, event, publishSideEffect) }
            return
        }
        val articleUi = event.articleUi
        if (articleUi.isSaved) {
            removeFromSavedArticles(articleUi.id, articleUrl)
        } else {
            addToSavedArticles(articleUi.id, articleUrl)
        }
    }

    /**
     * The catch only logs, so the bookmark analytics and the "saved" snackbar still follow when
     * the repository add throws.
     */
    private fun addToSavedArticles(contentId: String, articleUrl: String) {
        coroutineScope().launch(ioContext) {
            try {
                savedArticlesRepository.add(listOf(contentId))
            } catch (myNewsBaseException: Throwable) {
                Logger.d(myNewsBaseException)
            }
            savedArticlesAnalyticsRepository.onArticleBookmarked(contentId)
            withContext(mainContext) {
                publishEffect(LatestNewsContract.LatestNewsEffect.ShowSavedArticleSnackbarEffect(true))
            }
        }

    }

    /**
     * Same flow as addToSavedArticles: an exception from remove is logged and the "unsaved"
     * analytics and snackbar still follow.
     */
    private fun removeFromSavedArticles(
        contentId: String,
        articleUrl: String
    ) {
        coroutineScope().launch(ioContext) {
            try {
                savedArticlesRepository.remove(listOf(contentId))
            } catch (myNewsBaseException: Throwable) {
                Logger.d(myNewsBaseException)
            }
            savedArticlesAnalyticsRepository.onArticleUnsaved(contentId)
            withContext(mainContext) {
                publishEffect(LatestNewsContract.LatestNewsEffect.ShowSavedArticleSnackbarEffect(false))
            }
        }
    }

    /**
     * Codes 3, 4 and 5 all record a refresh; any code outside 1 to 5 records nothing.
     */
    private fun trackAnalytics(analyticsEvent: Int) {
        when (analyticsEvent) {
            1 ->
                latestNewsAnalyticsRepository.onScreenShown()
            2 ->
                latestNewsAnalyticsRepository.onScreenHidden()
            3 ->
                latestNewsAnalyticsRepository.onScreenRefreshed()
            4 ->
                latestNewsAnalyticsRepository.onScreenRefreshed()
            5 ->
                latestNewsAnalyticsRepository.onScreenRefreshed()
        }
    }

    /**
     * When the user is not logged in, a later login triggers refreshLatestNews rather than opening
     * the edit screen.
     */
    private fun openEditAfterLogin(
        analyticsEvent: Int,
        items: List<Teaser>,
        isSubscriptionActive: Boolean
    ) {
        trackAnalytics(analyticsEvent)
        if (loginRepository.isLoggedIn()) {
            publishEffect(LatestNewsContract.LatestNewsEffect.OpenEditEffect)
        } else {
            launchLogin(
                SsoEventOrigin.LatestNews(Trigger.Screen)
            ) { refreshLatestNews(items, isSubscriptionActive) }
        }
    }

    /**
     * Cancelling first stops an earlier pending action from firing on this login.
     */
    private fun launchLogin(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        job?.cancel()
        publishEffect(LatestNewsContract.LatestNewsEffect.ShowLoginDialogEffect(eventOrigin))
        job = observeLogin(eventOrigin) { triggerAction() }
    }

    // Runs the action once a login event for the given origin arrives
    private fun observeLogin(origin: SsoEventOrigin, onLoggedIn: () -> Unit): Job =
        coroutineScope().launch {
            // collect never ends by itself, so onLoggedIn runs for every matching login event
            // until the job is cancelled by the next launchLogin.
            loginRepository.observeLoginEvents()
                .map { event -> event.origin }
                .filter { it == origin }
                .collect { onLoggedIn() }
        }

    /**
     * There are three outcomes. Not logged in publishes NoLogged. Logged in with migration ready
     * publishes Migrated and loads nothing. Otherwise loading is shown and content is loaded.
     */
    private fun refreshLatestNews(cachedAdverts: List<Teaser>, isSubscriptionActive: Boolean) {
        if (loginRepository.isLoggedIn()) {
            if (migrationRepository.isReady()) {
                publishMsg(LatestNewsMsg.Migrated)
            } else {
                publishMsg(LatestNewsMsg.Loading)
                loadContent(cachedAdverts, isSubscriptionActive)
            }
        } else {
            publishMsg(LatestNewsMsg.NoLogged)
        }
    }

    private fun loadContent(
        items: List<Teaser>,
        isSubscriptionActive: Boolean,
        refresh: Boolean = false,
    ) {
        coroutineScope().launch {
            // Failures from refreshing topics publish an Error message, and the latest news load is
            // then skipped for this call.
            runCatching {
                topicRepository.refreshTopics(refresh)
                // loadLatestNewsContent only launches a new coroutine and returns, so this
                // runCatching covers refreshTopics and the launch itself, not failures inside the
                // article load.
                loadLatestNewsContent(items, isSubscriptionActive)
            }.onFailure { publishMsg(LatestNewsMsg.Error(it)) }
        }
    }

    private fun loadLatestNewsContent(
        items: List<Teaser>,
        isSubscriptionActive: Boolean
    ) {
        coroutineScope().launch(ioContext) {
            // The fetch runs in a retrying flow inside runCatching, so a failure after three
            // retries is turned into an empty list at this point.
            val articles = runCatching {
                flow { emit(articleRepository.getArticles()) }.retry(3).first()
            }.mapBoth({ it }, { emptyList() })
            // Unlike articles, a failed topic settings fetch publishes Error. get() then yields
            // null and the coroutine ends, so no teasers, adverts or comment counts are published.
            val latestNewsTopic = runCatching {
                flow { emit(topicRepository.getTopicSettings()) }.retry(3).first()
            }
                .onFailure { dispatchOnMainContext(LatestNewsMsg.Error(it)) }
                .get() ?: return@launch

            // The in-feed placement switch is read from remote config on every load.
            val teaserList = articles.buildTeaserItems(
                flavorConfig,
                configRepository,
                deviceConfig,
                isSubscriptionActive,
                false,
                remoteConfig.getBoolean("enable_in_feed_placements")
            )
            teaserList.addLabelIfMissing()

            // Content is published before adverts. shouldGetAdverts is true when at least one
            // topic exists, and the previous teasers travel with it.
            val shouldGetAdverts = hasSelectedTopics()
            dispatchOnMainContext(LatestNewsMsg.Content(teaserList, items, shouldGetAdverts))

            // Adverts are loaded on mainContext, where configureAdView inflates and attaches
            // views. Comment counts are fetched only after AdvertsEnhanced has been published.
            withContext(mainContext) {
                val adverts = loadAdverts(latestNewsTopic, teaserList, items)
                publishMsg(LatestNewsMsg.AdvertsEnhanced(teaserList.mergeAdverts(adverts), adverts))
                loadComments(teaserList)
            }
        }
    }

    /**
     * Casts to MutableList and inserts in place, so the list from buildTeaserItems must be
     * mutable. An empty list gets no label.
     */
    private fun List<Teaser>.addLabelIfMissing() {
        if (isNotEmpty() && first() !is Teaser.LatestNewsLabelItem) {
            (this as MutableList<Teaser>).add(0, Teaser.LatestNewsLabelItem)
        }
    }

    /**
     * Non-empty cached adverts are returned as given and nothing new is requested. If the network
     * checker reports disabled, the result is an empty list, which leaves every placeholder
     * unfilled in mergeAdverts.
     */
    private suspend fun loadAdverts(
        latestNewsTopic: LatestNewsTopic,
        teaserItems: List<Teaser>,
        cachedAdverts: List<Teaser>
    ): List<Teaser> {
        // Reuse ads from previous screen load if available
        if (cachedAdverts.isNotEmpty()) {
            return cachedAdverts
        }
        // Quick return if network is known to be unavailable
        if (!networkChecker.isEnabled()) {
            return listOf()
        }

        val adverts = ArrayList<Teaser>()
        // One ad request is made per placeholder, one after another. A LoadFailedException still
        // yields an item, wrapping its ad view with a fallback layout. Any other failure adds
        // nothing, so fewer adverts than placeholders can come back.
        val advertCount = teaserItems.count { teaser -> teaser is Teaser.AdvertPlaceholderItem }
        for (i in 0 until advertCount) {
            when (val result = advertsRepository.loadAd(latestNewsTopic.adId, AdType.MpuAd(allTags = "", articleId = ""))) {
                is Success -> adverts.add(Teaser.MpuAdvertItem(result.value))
                is Failure -> when (val error = result.error) {
                    is LoadFailedException -> adverts.add(
                        Teaser.MpuAdvertItem(
                            BannerAdViewWrapper(
                                configureAdView(error.adView)
                            )
                        )
                    )
                }
            }
        }
        return adverts
    }

    /**
     * Replaces whatever the ad view contained with one inflated fallback layout and sizes the view
     * to wrap its content.
     */
    private fun configureAdView(adView: AdManagerAdView): AdManagerAdView {
        return adView.apply {
            removeAllViews()
            addView(nextAdLayout(adView))
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    /**
     * Inflates without attaching to the parent (attachToRoot false), because configureAdView adds
     * the view itself after clearing the parent.
     */
    private fun nextAdLayout(parentView: ViewGroup): View {
        val adView: View = LayoutInflater.from(parentView.context)
            .inflate(adLayoutIds[adIndex], parentView, false)

        if (++adIndex >= adLayoutIds.size) {
            adIndex = 0
        }
        return adView
    }

    /**
     * Fills placeholders in order from the queue and keeps a placeholder once the queue is empty.
     * Example: [Label, A, P, B, P] with adverts [X] gives [Label, A, X, B, P]; surplus adverts are
     * dropped.
     */
    private fun List<Teaser>.mergeAdverts(adverts: List<Teaser>): List<Teaser> {
        val queue: Queue<Teaser> = LinkedList(adverts)
        return map { item ->
            if (item is Teaser.AdvertPlaceholderItem) {
                queue.poll() ?: item
            } else {
                item
            }
        }
    }

    private suspend fun hasSelectedTopics() =
        topicRepository.getAllTopics().isNotEmpty()

    /**
     * The comment host is keyed as "<siteId>-prod-<article id>". A null site info returns the
     * articles untouched. A failed container load becomes an empty response, which makes
     * syncComment set every count to 0.
     */
    private suspend fun getBulkCommentsCountObservable(articleUis: List<ArticleUi>, host: String?): List<ArticleUi> {
        val articleUrl = articleUis.firstOrNull()?.url.orEmpty()

        val siteInfo = commentRepository.getSiteInfo(host) ?: return articleUis

        val containers = mutableMapOf<String?, ArticleUi?>().apply {
            for (i in articleUis) {
                this["${siteInfo.siteId}-prod-${i.id}"] = i
            }
        }

        val commentsResponse = try {
            commentRepository.loadArticleContainers(siteInfo, containers, articleUrl).orEmpty().filterNotNull()
        } catch (myNewsBaseException: Throwable) {
            Logger.d(myNewsBaseException)
            emptyList<CommentCountItem>()
        }

        return syncComment(articleUis, commentsResponse, siteInfo)
    }

    /**
     * Sets commentsCount on the given ArticleUi objects themselves, using 0 when no response item
     * matches. Duplicate ids collapse into one entry, and the insertion-ordered map keeps the
     * position where each id first appeared.
     */
    private fun syncComment(
        articleUis: List<ArticleUi>,
        responseItems: List<CommentCountItem>,
        siteInfo: SiteInfo
    ): List<ArticleUi> {
        val mapOfArticlesById = mutableMapOf<String, ArticleUi>().apply {
            for (i in articleUis) {
                this[i.id] = i
            }
        }
        val mapResponseById = mutableMapOf<String, CommentCountItem>().apply {
            for (i in responseItems) {
                this[i.containerId] = i
            }
        }
        return mutableMapOf<String, ArticleUi>().apply {
            mapOfArticlesById.forEach { (id, article) ->
                val commentItem = mapResponseById["${siteInfo.siteId}-prod-$id"]
                article.commentsCount = commentItem?.commentCount ?: 0
                this[id] = article
            }
        }.values.toList()
    }

    /**
     * The effect index counts only article teasers, not labels or adverts. For [Label, A, Ad, B],
     * A gets 0 and B gets 1. Articles missing from the result, such as ones with comments
     * disabled, report 0. Each article switches to main to publish its own effect.
     */
    private suspend fun processBulkCommentCountResponse(
        teaserList: List<Teaser>,
        result: List<ArticleUi>
    ) {
        val mapResponseById = mutableMapOf<String, ArticleUi>().apply {
            for (i in result) {
                this[i.id] = i
            }
        }
        teaserList.asSequence()
            .filterIsInstance<Teaser.ArticleTeaserItem>()
            .forEachIndexed { index, item ->
                val ui = mapResponseById[item.article.id]
                val commentCount = ui?.commentsCount ?: 0
                withContext(mainContext) {
                    publishEffect(LatestNewsContract.LatestNewsEffect.CommentCountUpdatedEffect(index, commentCount))
                }
            }

    }

    /**
     * An empty teaser list stops here. A list with no comment-enabled articles still goes through
     * the fetch with an empty list.
     */
    private suspend fun loadComments(teaserList: List<Teaser>) {
        if (teaserList.isEmpty()) return
        val bulkArticles = teaserList.getArticleUis()
        val bulkResponse = bulkArticles.fetchBulkCommentCounts()
        processBulkCommentCountResponse(teaserList, bulkResponse)
    }

    private suspend fun List<ArticleUi>.fetchBulkCommentCounts(): List<ArticleUi> {
        // The host is taken from the first article only, so every article is looked up on the same
        // comment site. A null URL makes Uri.parse throw NullPointerException, which is caught and
        // turned into an empty host.
        val articleUrl = if (isEmpty()) "" else this[0].url
        val host = try {
            Uri.parse(articleUrl).host
        } catch (e: NullPointerException) {
            ""
        }
        return getBulkCommentsCountObservable(this, host)
    }

    /**
     * Only articles with comments enabled are sent for counts.
     */
    private fun List<Teaser>.getArticleUis() =
        filterIsInstance<Teaser.ArticleTeaserItem>()
            .map(Teaser.ArticleTeaserItem::article)
            .filter { it.commentsEnabled }

}
