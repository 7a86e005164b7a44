/*
 * Runs the home feed store by turning bootstrap actions and user intents into background loads of
 * topics, articles, comment counts and adverts, and then into state updates and one-off labels. A
 * load goes through loadHomeFeed or refreshConfigAndGetTopics, then refreshHomeFeed, then
 * applyHomeFeedItems. From there, refreshTopicsCoroutine builds and dispatches the teasers of
 * every topic, and requestAds swaps advert placeholders for loaded adverts and dispatches again.
 * Work runs on ioContext, and dispatching or publishing switches back to mainContext. Calls share
 * the ad layout rotation index, the adsRequested guard, the pending login job and the startup
 * idling flag.
 */
package com.jaltevio.topic.ui.homefeed

import app.storage.MigrationStatus
import auth.LoginRepository
import ads.AdType
import ads2.AdLoader
import analytics.HomeFeedAnalyticsRepository
import analytics2.ArticleTopicEvents
import analytics2.TopicArticleEvents
import app.domain.check.Enabled
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.BannerAdViewWrapper
import app.ads.LoadFailedException
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.github.michaelbull.result.getOrElse
import com.github.michaelbull.result.mapBoth
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.runCatching
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import app.sites.BulkCommentCountResponseItem
import app.sites.ViaFouraSiteInfo
import article.sitelookup.CommentRepository
import app.config2.DeviceConfig
import app.newsfeed.HomeFeedItem
import config.teaser.FlavorConfig
import app.idling.IdlingTracker
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.widgets.getHouseadIds as nativeAdLayouts
import notificationsdomain.NotificationsRepository
import remoteconfig.RemoteConfig
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import repository.MigrationRepository
import app.content.repository.TopicRepository
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import app.topic.ui.buildTeaserItems
import result.Failure
import result.Success
import saved.SavedArticlesRepository
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

internal class HomeFeedExecutor(
    private val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicArticleEvents,
    private val configRepository: AppConfig,
    private val userPrefManager: MigrationStatus,
    private val notificationsRepository: NotificationsRepository,
    private val migrationRepository: MigrationRepository,
    private val articleRepository: ArticleRepository,
    private val flavorConfig: FlavorConfig,
    private val deviceConfig: DeviceConfig,
    private val networkChecker: Enabled,
    private val advertsRepository: AdLoader,
    private val commentRepository: CommentRepository,
    private val loginRepository: LoginRepository,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val savedArticlesAnalyticsRepository: ArticleTopicEvents,
    private val homeFeedAnalyticsRepository: HomeFeedAnalyticsRepository,
    private val remoteConfig: RemoteConfig,
    private val appStartupIdlingResource: IdlingTracker,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<FeedStore.Intent, HomeFeedIntent, FeedStore.State, HomeFeedState, FeedStore.Label>(mainContext) {

    // Layout ids of the native ad templates, used in turn
    private val adSizes = nativeAdLayouts()
    /**
     * Index into adSizes for the next fallback ad layout. It wraps back to 0 after the last one.
     */
    private var adSizeIndex = 0
    /**
     * Set while requestAds is building the list with adverts, so an overlapping call returns at
     * once instead of loading adverts twice.
     */
    private var adsRequested = false
    /**
     * The login observer for the most recent logged-out save click. restartLoginObservation
     * cancels it, so only the newest click is retried.
     */
    private var loginJob: Job? = null
    /**
     * True between the idling increment in loadHomeFeed and the single matching decrement after
     * comment counts first load.
     */
    private val startupIdlingHeld = AtomicBoolean(false)

    override fun executeAction(action: HomeFeedIntent, getState: () -> FeedStore.State) {
        when (action) {
            is HomeFeedIntent.LoadTopicsBootstrapIntent -> loadHomeFeed(getState, action.isSubscriptionActive)
        }
    }

    override fun executeIntent(intent: FeedStore.Intent, getState: () -> FeedStore.State) {
        when (intent) {
            // Reloads the teasers from the repository tags without refreshing config or topics.
            FeedStore.Intent.RefreshTopics -> reloadHomeFeed(getState)
            // Shows Loading, refreshes config, then force-refreshes topics.
            FeedStore.Intent.Refresh -> refreshConfigAndGetTopics(getState)
            is FeedStore.Intent.TeaserClicked -> onTeaserArticleClicked(intent.click, intent.isSubscriptionRequired)
            is FeedStore.Intent.SavedArticleClicked -> handleTeaserArticleClick(intent.isSubscriptionRequired, intent.click) {
                // The lambda runs only when the click is blocked by a subscription or by login. It
                // tells the view to redraw that teaser.
                publish(FeedStore.Label.TeaserChanged(intent.click.position))
            }
            is FeedStore.Intent.CommentsClicked -> publish(FeedStore.Label.OpenArticleComments(intent.click))
            is FeedStore.Intent.TagClicked -> onTeaserTagClicked(intent.click)
            is FeedStore.Intent.ContinueToTopic -> onTopicClicked(intent.topicKey, intent.topicName, intent.position)
            // Removing ads is not done here. It is sent on as a subscription prompt with the
            // AD_FREE trigger.
            FeedStore.Intent.RemoveAds -> publish(FeedStore.Label.SubscriptionRequired(SubscriptionTrigger.AD_FREE))
            is FeedStore.Intent.SubscriptionUpdated -> {
                // Dispatched before the reload, so the isSubscriptionActive that reloadHomeFeed
                // reads from getState is the new one.
                dispatch(HomeFeedState.RefreshAfterSubscription(intent.isSubscriptionActive))
                reloadHomeFeed(getState)
            }
            // Only MPU advert teasers hold a live ad view. When adTeaserItems is null, nothing
            // happens.
            FeedStore.Intent.DestroyAds -> getState().adTeaserItems?.forEach { teaserItem ->
                if (teaserItem is Teaser.MpuAdvertItem) {
                    teaserItem.advert.destroy()
                }
            }
            // Pausing follows the same MPU-only rule as DestroyAds.
            FeedStore.Intent.Pause -> getState().adTeaserItems?.forEach { teaserItem ->
                if (teaserItem is Teaser.MpuAdvertItem) {
                    teaserItem.advert.pause()
                }
            }
            // Resuming mirrors Pause and affects only MPU adverts.
            FeedStore.Intent.Resume -> getState().adTeaserItems?.forEach { teaserItem ->
                if (teaserItem is Teaser.MpuAdvertItem) {
                    teaserItem.advert.resume()
                }
            }
            is FeedStore.Intent.TrackHeaderDisplayed -> homeFeedAnalyticsRepository.trackHeaderDisplayed(intent.topicKey)
        }
    }

    private fun loadHomeFeed(getState: () -> FeedStore.State, isSubscriptionActive: Boolean) {
        // Keeps the app-startup idling resource busy until comment counts for the first teasers
        // arrive, in updateArticleUisWithCommentCount.
        appStartupIdlingResource.increment()
        startupIdlingHeld.set(true)
        // The first-launch setup and the refresh throw inside runCatching, and any error is shown
        // as an error state after errorDelayAction's pause.
        scope.launch(ioContext) {
            runCatching {
                saveInitialTopicsOnFirstLaunch()
                // Launches its own coroutine, so the feed refresh does not wait for the migration
                // to finish.
                migrateDataIfNeeded()
                // force = false lets the repository skip refreshing topics it treats as current,
                // unlike the pull-to-refresh path.
                refreshHomeFeed(getState, isSubscriptionActive, force = false)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    errorDelayAction(throwable)
                }
            }
        }
    }

    @Suppress("LongMethod")
    private fun refreshConfigAndGetTopics(getState: () -> FeedStore.State) {
        dispatch(HomeFeedState.Loading)

        scope.launch(ioContext) {
            runCatching {
                (configRepository.refreshConfig() as? Failure)?.let { throw it.error }

                refreshHomeFeed(getState, getState().isSubscriptionActive, force = true)
            }.onFailure { throwable ->
                withContext(mainContext) {
                    // Unlike loadHomeFeed, this dispatches the error at once, with no delay.
                    dispatch(HomeFeedState.Error(throwable))
                }
            }
        }
    }

    private suspend fun refreshHomeFeed(getState: () -> FeedStore.State, isSubscriptionActive: Boolean, force: Boolean) {
        // Topics are refreshed before reading the home feed items, so the items are taken after
        // the refresh.
        refreshTopics(force)
        // Feed items already in the state take precedence. The repository tags are used only when
        // the state has none.
        applyHomeFeedItems(
            getState,
            isSubscriptionActive,
            homeFeedItems = getState().homeFeedItems ?: topicRepository.getTags()
        )
    }

    private fun applyHomeFeedItems(
        getState: () -> FeedStore.State,
        isSubscriptionActive: Boolean,
        homeFeedItems: List<HomeFeedItem>
    ) {
        // Runs in a new coroutine, so callers such as refreshHomeFeed return before the teasers
        // and adverts are built.
        scope.launch(ioContext) {
            // Builds every topic's teasers, then shows them as one list.
            val topicsAndTeasersPair = refreshTopicsCoroutine(homeFeedItems, isSubscriptionActive, getState)

            // Adverts are requested only after the ad-free teaser list is dispatched, so content
            // shows before ads finish loading.
            requestAds(getState, topicsAndTeasersPair, homeFeedItems)
        }
    }

    private suspend fun getTopicsAndTeasersPair(
        isSubscriptionActive: Boolean,
        homeFeedItem: HomeFeedItem,
    ): Pair<Topic, List<Teaser>> {
        // retry(3) re-runs the repository call up to three more times, for four attempts in all.
        // If every attempt fails, the topic gets an empty article list.
        val articles = runCatching {
            flow { emit(articleRepository.getArticlesByTopic(homeFeedItem.topic.key)) }.retry(3).first()
        }.mapBoth(
            success = { it },
            failure = { emptyList<ArticleUi>() },
        )

        // Empty-space and in-feed placement items are dropped. Advert placeholders stay for
        // requestAds to fill.
        val teaserList: MutableList<Teaser> = articles
            .buildTeaserItems(
                flavorConfig,
                configRepository,
                deviceConfig,
                isSubscriptionActive,
                homeFeedItem.topic.subscriptionRequired,
                remoteConfig.getBoolean("enable_in_feed_placements"),
            ).filter { it !is Teaser.EmptySpaceItem && it !is Teaser.InFeedPlacementItem }
            .toMutableList()

        // A topic with no teasers gets no label or button, so it adds nothing to the combined
        // feed.
        if (teaserList.isNotEmpty()) {
            teaserList.add(0, Teaser.HomeFeedTopicLabelItem(homeFeedItem.topic.name, homeFeedItem.topic.key))
            // Adding at teaserList.size appends, so the label opens and the button closes each
            // topic's block.
            teaserList.add(teaserList.size, Teaser.HomeFeedTopicButtonItem(homeFeedItem.topic.name, homeFeedItem.topic.key))
        }

        // Comment counts are written into the ArticleUi objects held by these teasers before the
        // pair is returned.
        loadCommentCounts(teaserList)

        return Pair(homeFeedItem.topic, teaserList)
    }

    private suspend fun requestAds(
        getState: () -> FeedStore.State,
        topicsAndTeasersPair: List<Pair<Topic, List<Teaser>>>,
        homeFeedItems: List<HomeFeedItem>,
    ) {
        // Skips when any home feed item produced no teasers, or when a request is already running.
        // With 3 items and one empty list, 2 ≠ 3 and no adverts load.
        if (!hasAllTeaserLists(topicsAndTeasersPair.map { it.second }, homeFeedItems.size) || adsRequested) {
            return
        }

        // Cleared again only after the final dispatch below.
        adsRequested = true

        // Adverts already in the state are reused instead of being loaded again
        val currentAdverts = getState().adTeaserItems
        // Adverts are loaded topic by topic, in feed order, so the flattened list matches the
        // order of placeholders in the combined teasers.
        val adverts = if (currentAdverts.isNullOrEmpty()) {
            topicsAndTeasersPair.map { loadAdverts(it.first, it.second) }.flatten()
        } else {
            currentAdverts
        }

        // Reads the teaser list that refreshTopicsCoroutine dispatched. If the state has no
        // teasers, nothing is dispatched.
        getState().teaserItems?.let { teasers ->
            withContext(mainContext) {
                dispatch(HomeFeedState.TeasersResult(teasers.interleaveAdverts(adverts), adverts, homeFeedItems))
            }
        }

        adsRequested = false
    }

    /**
     * Counts only non-empty teaser lists and compares that count with the number of home feed
     * topics.
     */
    private fun hasAllTeaserLists(teaserLists: List<List<Teaser>>, homeFeedTopicsCount: Int) =
        teaserLists
            .filter { it.isNotEmpty() }
            .size == homeFeedTopicsCount

    /**
     * Replaces placeholders in order with queued adverts, and keeps a placeholder once the queue
     * is empty. For example, [A, P, B, P, P] with [ad1, ad2] gives [A, ad1, B, ad2, P].
     */
    private fun List<Teaser>.interleaveAdverts(adverts: List<Teaser>): List<Teaser> {
        val adQueue = LinkedList(adverts)

        return map {
            if (it is Teaser.AdvertPlaceholderItem) {
                return@map adQueue.poll() ?: it
            } else {
                return@map it
            }
        }
    }

    private suspend fun loadAdverts(currentTopic: Topic, teaserItems: List<Teaser>): List<Teaser> {
        // Without network, no adverts load, and every placeholder stays as it is.
        if (!networkChecker.isEnabled()) {
            return emptyList()
        }

        val nativeAds = mutableListOf<Teaser>()
        // Requests one ad per placeholder, all using the topic's ad unit id.
        val adsCount = teaserItems.count { it is Teaser.AdvertPlaceholderItem }

        repeat(adsCount) {
            val adId = getAdUnitId(currentTopic)

            // Ads load one after another, because each call is awaited inside repeat.
            when (val ad = advertsRepository.loadAd(adId, AdType.MpuAd(allTags = "", articleId = ""))) {
                is Success -> nativeAds.add(Teaser.MpuAdvertItem(ad.value))
                is Failure -> {
                    // A LoadFailedException carries an ad view, which gets a fallback layout and
                    // still fills the slot. Any other failure adds nothing, leaving one fewer
                    // advert than placeholders.
                    val error = ad.error

                    if (error is LoadFailedException) {
                        nativeAds.add(Teaser.MpuAdvertItem(BannerAdViewWrapper(attachAdView(error.adView))))
                    }
                }
            }
        }

        return nativeAds
    }

    /**
     * A null topic or missing ads config gives an empty ad unit id.
     */
    private fun getAdUnitId(topic: Topic?) = (topic?.ads?.adId).orEmpty()

    private fun attachAdView(adView: AdManagerAdView): AdManagerAdView {
        // Clears earlier children first, so the view holds only the newly inflated layout.
        adView.removeAllViews()
        adView.addView(inflateNextAdLayout(adView))
        // Wrap-content sizing lets the view size itself from the inflated layout.
        adView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        return adView
    }

    private fun inflateNextAdLayout(parentView: ViewGroup): View {
        // Inflates with attachToRoot = false. attachAdView then adds the view itself.
        val view = LayoutInflater.from(parentView.context)
            .inflate(
                adSizes[adSizeIndex],
                parentView,
                false,
            )

        // Rotates through the layouts. With three layouts, successive calls use indexes 0, 1, 2, 0
        // and so on.
        adSizeIndex = if (adSizeIndex + 1 < adSizes.size) adSizeIndex + 1 else 0

        return view
    }

    private suspend fun loadCommentCounts(teaserList: List<Teaser>) {
        // Empty lists come from topics with no articles. Returning here also skips the idling
        // decrement.
        if (teaserList.isEmpty())
            return

        teaserList.getCommentableArticleUis().updateArticleUisWithCommentCount()
    }

    /**
     * Keeps only article teasers whose articles have comments enabled.
     */
    private fun List<Teaser>.getCommentableArticleUis(): List<ArticleUi> =
        filterIsInstance<Teaser.ArticleTeaserItem>()
            .map { it.article }
            .filter { it.commentsEnabled }

    private suspend fun List<ArticleUi>.updateArticleUisWithCommentCount() {
        // The host comes from the first article's URL. An empty list parses "" into a null host. A
        // null URL makes !! throw, and that is caught as an empty host.
        val host = try {
            Uri.parse(if (isNotEmpty()) get(0).onlineContentUrl!! else "").host
        } catch (e: NullPointerException) {
            // An unparsable url leaves the host empty
            ""
        }

        getBulkCommentsCount(this, host)

        // compareAndSet lets only the first topic to get here decrement, which matches the single
        // increment in loadHomeFeed.
        if (startupIdlingHeld.compareAndSet(true, false)) {
            appStartupIdlingResource.decrement()
        }
    }

    private suspend fun getBulkCommentsCount(articleUis: List<ArticleUi>, host: String?) {
        val articleUrl = articleUis.getOrNull(0)?.onlineContentUrl ?: ""
        // Without site info for the host, it returns before any counts are set, so articles keep
        // their existing commentsCount.
        val siteInfo = commentRepository.getSiteInfo(host) ?: return

        // Comment ids have the form "<siteId>-prod-<articleId>"
        val ids: Map<String?, ArticleUi?> = articleUis.associateBy { "${siteInfo.siteId}-prod-${it.articleId}" }
        // A failed bulk load is turned into an empty list, so every article below gets a count of
        // 0.
        val commentCounts = runCatching {
            commentRepository.loadArticleContainers(siteInfo, ids, articleUrl).orEmpty().filterNotNull()
        }.getOrElse {
            vo.a_2.a.d(it)
            emptyList()
        }

        applyCommentCounts(articleUis, commentCounts, siteInfo)
    }

    private fun applyCommentCounts(articleUis: List<ArticleUi>, items: List<BulkCommentCountResponseItem>, siteInfo: ViaFouraSiteInfo) {
        // Items are indexed by container id and looked up with the same
        // "<siteId>-prod-<articleId>" key that built the request.
        val commentItems: Map<String, BulkCommentCountResponseItem> = items.associateBy { it.containerId }
        val ids = articleUis.associateBy { it.articleId }
        // apply mutates each ArticleUi in place. An article with no matching item is set to 0, not
        // left unchanged.
        ids.mapValues { entry ->
            val item = commentItems["${siteInfo.siteId}-prod-${entry.key}"]
            entry.value.apply { commentsCount = item?.commentCount ?: 0 }
        }
    }

    private fun addSavedArticle(articleId: String, title: String) {
        scope.launch(ioContext) {
            // The repository error is swallowed, so analytics and the SavedStateChanged(true)
            // label still follow a failed save.
            runCatching {
                savedArticlesRepository.add(listOf(articleId))
            }.onFailure { vo.a_2.a.d(it) }

            savedArticlesAnalyticsRepository.onArticleBookmarked(articleId)

            withContext(mainContext) {
                publish(FeedStore.Label.SavedStateChanged(true))
            }
        }
    }

    private fun removeSavedArticle(articleId: String, title: String) {
        scope.launch(ioContext) {
            // Mirrors addSavedArticle. The unsave is tracked and the label published even if
            // removal fails.
            runCatching {
                savedArticlesRepository.remove(listOf(articleId))
            }.onFailure { vo.a_2.a.d(it) }

            savedArticlesAnalyticsRepository.onArticleUnsaved(articleId)

            withContext(mainContext) {
                clearSavedArticleAction()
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
        event: ArticleAction,
        publishSideEffect: () -> Unit,
    ) {
        // The title is read here and passed on to the save and remove helpers.
        val title = event.articleUi.displayTitle
        // A subscription is checked first, then login. Only a logged-in user without a required
        // subscription toggles the saved state.
        if (isSubscriptionRequired) {
            publishSideEffect()
            emitSubscriptionTrigger(SubscriptionTrigger.MEN_EDIT)
        } else if (!loginRepository.isLoggedIn()) {
            publishSideEffect()
            // After a login from this origin, the click is re-run with the subscription check
            // skipped, so it goes on to the login check and the toggle.
            restartLoginObservation(SsoEventOrigin.SavedArticles(Trigger.Teaser)) {
                handleTeaserArticleClick(false, event, publishSideEffect)
            }
        } else {
            val article = event.articleUi
            // The current saved flag decides the direction of the toggle: saved articles are
            // removed, others are added.
            if (article.saved) removeSavedArticle(article.articleId, title)
            else addSavedArticle(article.articleId, title)
        }
    }

    private fun openTag(tag: Tag, topicKey: String) {
        scope.launch(ioContext) {
            // The tag is stored before the click is tracked and before the label tells the view to
            // open it.
            topicRepository.addTag(tag)

            trackTagClick(topicKey, tag)

            withContext(mainContext) {
                publish(FeedStore.Label.TagClicked(topicKey, tag.name))
            }
        }
    }

    /**
     * Uses the scope's default mainContext. collect keeps running, so every matching LoggedIn
     * event fires triggerAction until the job is cancelled.
     */
    private fun observeLogin(origin: SsoEventOrigin, triggerAction: () -> Unit): Job = scope.launch {
        loginRepository.getEvents()
            .filterIsInstance<AuthEvent.LoggedIn>()
            .filter { it.origin == origin }
            .collect { triggerAction() }
    }

    private suspend fun saveInitialTopicsOnFirstLaunch() {
        // The flag is marked done only after the initial topics are saved. If saving throws, the
        // next launch tries again.
        if (userPrefManager.isFirstLaunch) {
            notificationsRepository.saveInitialTopics()
            userPrefManager.markFirstLaunchDone()
        }
    }

    private suspend fun refreshTopics(force: Boolean) {
        // force passes straight through. It is true for pull-to-refresh and false on bootstrap.
        topicRepository.refreshAll(force)
    }

    private fun emitSubscriptionTrigger(subscriptionTrigger: SubscriptionTrigger) {
        publish(FeedStore.Label.SubscriptionRequired(subscriptionTrigger))
    }

    private fun trackTagClick(topicKey: String, tag: Tag) {
        topicAnalyticsRepository.onTopicTagSelected(topicKey, tag.name)
    }

    private fun onTopicClicked(topicKey: String, topicName: String, position: Int) {
        homeFeedAnalyticsRepository.trackTopicClick()
        publish(FeedStore.Label.TopicClicked(topicKey, topicName, position))
    }

    private fun onTeaserTagClicked(teaserArticleClick: ArticleAction) {
        // Expects at least one tag. first() throws on an empty tagsList.
        val tag = teaserArticleClick.articleUi.tagsList.first()
        openTag(tag, topicRepository.getTagName(tag))
    }

    private fun onTeaserArticleClicked(teaserArticleClick: ArticleAction, isSubscriptionRequired: Boolean) {
        if (isSubscriptionRequired) {
            // Puzzle articles prompt with the CROSSWORDS trigger, and all other articles with
            // MEN_EDIT.
            emitSubscriptionTrigger(if (teaserArticleClick.articleUi.isPuzzle) SubscriptionTrigger.CROSSWORDS else SubscriptionTrigger.MEN_EDIT)
        } else {
            // The article is opened before the view is tracked, along with its topic, id and list
            // position.
            publish(FeedStore.Label.OpenArticle(teaserArticleClick))
            topicAnalyticsRepository.onTopicArticleViewed(
                teaserArticleClick.articleUi.topicKey,
                teaserArticleClick.articleUi.articleId,
                teaserArticleClick.position
            )
        }
    }

    private fun restartLoginObservation(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        // Cancelling first ensures an older click cannot also run after login.
        loginJob?.cancel()
        // Published before observing, which asks the view to start the sign-in flow for this
        // origin.
        publish(FeedStore.Label.SsoLogin(eventOrigin))
        loginJob = observeLogin(eventOrigin) { triggerAction() }
    }

    private fun reloadHomeFeed(getState: () -> FeedStore.State) {
        scope.launch(ioContext) {
            // Always uses fresh repository tags, unlike refreshHomeFeed, which prefers the items
            // already in the state.
            applyHomeFeedItems(getState, getState().isSubscriptionActive, topicRepository.getTags())
        }
    }

    /**
     * Builds each home feed item's teasers in the order of homefeedTopics, appends the feed
     * footer, numbers the topic labels and shows the list; returns the built pairs.
     */
    private suspend fun refreshTopicsCoroutine(
        homefeedTopics: List<HomeFeedItem>,
        isSubscriptionActive: Boolean,
        state: () -> FeedStore.State,
    ): List<Pair<Topic, List<Teaser>>> {
        // Topics are loaded one at a time, so the blocks stay in homefeedTopics order.
        val homeFeedItems = mutableListOf<Teaser>()
        val topicTasks = mutableListOf<Pair<Topic, List<Teaser>>>()

        homefeedTopics
            .forEach { topic ->
                topicTasks.add(getTopicsAndTeasersPair(isSubscriptionActive, topic))
            }
        topicTasks.forEach{ task->
            task.second.run {
                homeFeedItems.addAll(this)
            }
        }

        // Label positions are indexes in the combined list. If the first topic has a label, three
        // teasers and a button, the second label gets position 5.
        val items = homeFeedItems.toMutableList()
        items.add(items.size, Teaser.HomeFeedFooterItem)
        items.forEachIndexed { index, item ->
            if(item is Teaser.HomeFeedTopicLabelItem) item.position = index
        }

        // The footer is always present, so more than one item means some topic produced teasers
        if(items.size > 1) {
            val currentItems = state().teaserItems
            withContext(mainContext) {
                // The dispatch is skipped when the new list equals the current one, which avoids
                // redundant state updates.
                if (currentItems != items) {
                    // Existing adverts are carried along, so requestAds can reuse them.
                    dispatch(HomeFeedState.TeasersResult(teaserItems = items, adTeaserItems = state().adTeaserItems.orEmpty(), homeFeedItems = homefeedTopics))
                }
            }
        }
        return topicTasks
    }

    private suspend fun errorDelayAction(
        error: Throwable,
    ) {
        // Waits 250 ms before showing the error state.
        delay(250)
        dispatch(HomeFeedState.Error(error = error))
    }

    private fun clearSavedArticleAction() {
        // Publishing false tells the view the article is no longer saved.
        publish(FeedStore.Label.SavedStateChanged(false))
    }

    /**
     * Returns a lambda that runs onAction and then retries the click with the subscription check
     * skipped.
     */
    private fun retryArticleAction(
        onAction: () -> Unit,
        action: ArticleAction,
    ): () -> Unit = {
        onAction()
        handleTeaserArticleClick(false, action, onAction)
    }
}
