/*
 * Drives the topic page: intents and the Refresh action go in, and state messages and side effects
 * come out. A refresh loads the topic and its articles on ioContext with retries and dispatches
 * teaser items. On mainContext it then fills advert placeholders and dispatches again. Back on
 * ioContext it publishes one comment count for each article position. Clicks pass through
 * subscription and login checks; when login is needed it publishes SignIn and replays the action
 * after a matching auth event. adJob holds the one pending login observer, and adLayoutIndex
 * rotates house ad layouts across calls.
 */
package com.jaltevio.topic.ui.page

import ads2.AdLoader
import ads.AdType
import analytics2.ArticleTopicEvents
import analytics2.ScrollProgress
import analytics2.TopicArticleEvents
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import auth.LoginRepository
import app.ads.BannerAdViewWrapper
import app.ads.LoadFailedException
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.Topic
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.util.SubscriptionTrigger
import article.sitelookup.CommentRepository
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import app.content.repository.TopicRepository
import app.config2.DeviceConfig
import config.teaser.FlavorConfig
import java.util.LinkedList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.widgets.getHouseadIds as adLayoutResIds
import logging.Logger
import app.domain.check.Enabled
import result.Failure
import result.Result
import result.Success
import result.getOrNull
import remoteconfig.RemoteConfig
import saved.SavedArticlesRepository
import app.sites.BulkCommentCountResponseItem
import app.sites.ViaFouraSiteInfo
import app.topic.ui.ArticleAction
import app.topic.ui.Teaser
import app.topic.ui.buildTeaserItems

/**
 * Executor built on mainContext, so intents, actions, dispatch and publish run there; repository
 * and network work is moved to ioContext inside launched coroutines.
 */
class TopicExecutor(private val topicRepository: TopicRepository,
                    private val articleRepository: ArticleRepository,
                    private val commentRepository: CommentRepository,
                    private val loginRepository: LoginRepository,
                    private val savedArticlesRepository: SavedArticlesRepository,
                    private val configRepository: AppConfig,
                    private val savedArticlesAnalyticsRepository: ArticleTopicEvents,
                    private val advertsRepository: AdLoader,
                    private val networkChecker: Enabled,
                    private val flavorConfig: FlavorConfig,
                    private val deviceConfig: DeviceConfig,
                    private val topicAnalyticsRepository: TopicArticleEvents,
                    private val remoteConfig: RemoteConfig,
                    val mainContext: CoroutineDispatcher,
                    val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<TopicIntent, TopicPageAction, TopicStore.PageState, TopicPageState, TopicStore.PageSideEffect>(mainContext) {

    /**
     * Holds the job returned by observeLogin in requireLogin; cancelling it before each new prompt
     * leaves at most one pending login replay.
     */
    private var adJob: Job? = null
    /**
     * Position in adLayouts of the next layout to inflate; it wraps to 0, so layouts are used in
     * turn for the lifetime of this executor.
     */
    private var adLayoutIndex = 0
    private val adLayouts = adLayoutResIds()

    /**
     * The repository call is wrapped in Result.computation, so an error thrown while saving comes
     * back as a Failure and is logged instead of ending the coroutine unreported.
     */
    private fun addSavedArticle(articleId: String, topicKey: String) {
        scope.launch(ioContext) {
            val result = Result.computation { savedArticlesRepository.add(listOf(articleId)) }
            if (result is Failure) {
                Logger.error(result.exception)
                return@launch
            }
            // Analytics and the effect are sent only when saving succeeded; a failure is only
            // logged.
            savedArticlesAnalyticsRepository.onArticleBookmarked(articleId)
            // publish is called back on mainContext, the dispatcher this executor was built with.
            withContext(mainContext) {
                publish(TopicStore.PageSideEffect.SavedChanged(true))
            }
        }
    }

    private fun removeSavedArticle(articleId: String, topicKey: String) {
        scope.launch(ioContext) {
            val result = Result.computation { savedArticlesRepository.remove(listOf(articleId)) }
            if (result is Failure) {
                Logger.error(result.exception)
                return@launch
            }
            // As with saving, the effect reports false only when removal succeeded.
            savedArticlesAnalyticsRepository.onArticleUnsaved(articleId)
            withContext(mainContext) {
                publish(TopicStore.PageSideEffect.SavedChanged(false))
            }
        }
    }

    /**
     * Reuses the ad view from a failed load as a house ad. It clears that view's children, adds
     * the next rotated layout and sizes the view to wrap its content; apply returns the same view.
     */
    private fun prepareAdView(adView: AdManagerAdView) = adView.apply {
        removeAllViews()
        addView(inflateNextAdLayout(adView))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun getAdUnitKey(topic: Topic?): String {
        return topic?.ads?.adId ?: ""
    }

    private fun inflateNextAdLayout(parentView: ViewGroup): View {
        // attachToRoot is false: the parent supplies only the context and layout params, and
        // prepareAdView adds the view itself.
        val view = LayoutInflater.from(parentView.context).inflate(adLayouts[adLayoutIndex], parentView, false)
        // With three layouts the index runs 0, 1, 2, 0, …, so consecutive fallback ads get
        // different layouts.
        adLayoutIndex++
        if (adLayoutIndex >= adLayouts.size) {
            adLayoutIndex = 0
        }
        return view
    }

    /**
     * Cached adverts from the previous state are returned unchanged, so a refresh reuses existing
     * ad views instead of requesting new ones. Offline it returns nothing and the placeholders
     * stay. Otherwise it makes one sequential loadAd call per placeholder; for example, 3
     * placeholders give 3 calls.
     */
    private suspend fun loadAdverts(topic: Topic?, teaserItems: List<Teaser>, cachedAdverts: List<Teaser>?): List<Teaser> {
        if (!cachedAdverts.isNullOrEmpty()) {
            return cachedAdverts
        }

        if (!networkChecker.isEnabled()) {
            return emptyList()
        }

        // one advert is requested for each placeholder in the teaser list
        val adverts: MutableList<Teaser> = ArrayList()
        for (i in 0 until teaserItems.count { it is Teaser.AdvertPlaceholderItem }) {
            val advertResult = advertsRepository.loadAd(getAdUnitKey(topic), AdType.NoAd)
            when (advertResult) {
                is Success -> {
                    val advert = Teaser.MpuAdvertItem(advertResult.value)
                    adverts.add(advert)
                }
                is Failure -> {
                    val exception = advertResult.exception
                    // Only LoadFailedException carries an adView to turn into a house ad; any
                    // other failure adds nothing, so the result can be shorter than the number of
                    // placeholders.
                    if (exception is LoadFailedException) {
                        val advert = Teaser.MpuAdvertItem(BannerAdViewWrapper(prepareAdView(exception.adView)))
                        adverts.add(advert)
                    }
                }
            }
        }

        return adverts
    }

    /**
     * Runs a chain: extract the commentable articles, resolve the comment site from their URL,
     * fetch the counts, then publish a count for each teaser position.
     */
    private suspend fun loadComments(teaserList: List<Teaser>) {
        if (teaserList.isEmpty())
            return
        val articleUis = extractArticles(teaserList)
        val articleUiWithHost = resolveSiteHost(articleUis)
        processBulkCommentCountResponse(teaserList, articleUiWithHost)
    }

    /**
     * Sets commentsCount on the given ArticleUi objects in place and returns them. Each articleId
     * maps to a container id; for example, publicationId p and article 42 give p-prod-42. Articles
     * with no matching response item get 0. With duplicate articleIds only one object per id is
     * returned.
     */
    private fun applyCommentCounts(articleUis: List<ArticleUi>, responseItems: List<BulkCommentCountResponseItem>, siteInfo: ViaFouraSiteInfo): List<ArticleUi> {
        // create map with Key: articleId and Value: ArticleUi object from list of ArticleUi
        val articleUiMap = articleUis.associateBy { it.articleId }
        // create map with Key:containerId and Value: CommentCountItem object from list of CommentCountItem
        val commentCountResponseMap = responseItems.associateBy { it.containerId }

        //Update comment-count in ArticleUi object
        val articleUiWithCount = mutableMapOf<String, ArticleUi>()
        articleUiMap.forEach { (key, articleUi) ->
            //Key:articleId is used to get the ContainerId of the comment-count
            val containerId = "${siteInfo.publicationId}-prod-$key"
            val responseItem = commentCountResponseMap[containerId]
            articleUi.commentsCount = responseItem?.commentCount ?: 0
            articleUiWithCount[key] = articleUi
        }
        return articleUiWithCount.values.toList()
    }

    /**
     * Thresholds are checked from high to low and the first match wins: 100 or more gives 100, 80
     * gives 75, 50 gives 25, and 9 gives none.
     */
    private fun toScrollBucket(percentageViewed: Int) = when {
        percentageViewed >= 100 -> ScrollProgress.SCROLL_100_PERCENT
        percentageViewed >= 90 -> ScrollProgress.SCROLL_90_PERCENT
        percentageViewed >= 75 -> ScrollProgress.SCROLL_75_PERCENT
        percentageViewed >= 25 -> ScrollProgress.SCROLL_25_PERCENT
        percentageViewed >= 10 -> ScrollProgress.SCROLL_10_PERCENT
        else -> ScrollProgress.SCROLL_NONE
    }

    /**
     * The login check does not depend on the article, so when configRepository.isLoggedIn is false
     * the result is empty. Every article teaser then receives a count of 0.
     */
    private fun extractArticles(teaserItems: List<Teaser>): List<ArticleUi> {
        return teaserItems
            .filterIsInstance<Teaser.ArticleTeaserItem>()
            .map { it.article }
            .filter { configRepository.isLoggedIn && it.commentsEnabled }
    }

    /**
     * Fills placeholders in list order from a queue of adverts. With 3 placeholders and 2 adverts,
     * the first two are replaced and the third stays a placeholder because poll returns null.
     * Adverts beyond the number of placeholders are dropped.
     */
    private fun insertAdverts(teaserItems: List<Teaser>, adverts: List<Teaser>): List<Teaser> {
        val adQueue = LinkedList(adverts)
        return teaserItems.map {
            if (it is Teaser.AdvertPlaceholderItem) {
                adQueue.poll() ?: it
            } else {
                it
            }
        }
    }

    /**
     * Launched on scope, so it runs on mainContext. The returned job lets requireLogin cancel a
     * replay that is still waiting.
     */
    private fun observeLogin(
        origin: SsoEventOrigin,
        onLoggedIn: () -> Unit
    ): Job = scope.launch {
        // Only the first LoggedIn or SessionRefreshed event with this origin runs onLoggedIn;
        // the observer then ends.
        loginRepository.getEvents()
            .filter { it is AuthEvent.LoggedIn || it is AuthEvent.SessionRefreshed }
            .filter { it.origin == origin }
            .first()
        onLoggedIn()
    }

    /**
     * A logged-out user on a registration-walled article is sent to sign-in. After login it
     * publishes RefreshAll and calls itself again, which then takes the open branch.
     */
    private fun handleTeaserClick(event: ArticleAction) {
        if (!loginRepository.isLoggedIn() && event.articleUi.registrationWall) {
            requireLogin(SsoEventOrigin.Puzzle) {
                publish(TopicStore.PageSideEffect.RefreshAll)
                handleTeaserClick(event)
            }
        } else {
            val title = event.articleUi.title
            // A null or empty title falls back to fallbackHeadline; if that is null as well,
            // orEmpty sends an empty string.
            val eventTitle =
                if (title.isNullOrEmpty()) event.articleUi.fallbackHeadline else event.articleUi.title
            publish(TopicStore.PageSideEffect.OpenPuzzle(event.articleUi.onlineContentUrl.orEmpty(), eventTitle.orEmpty()))
        }
    }

    private fun handleTeaserTag(currentTopic: Topic?, topicKey: String, event: ArticleAction, isSubscriptionRequired: Boolean) {
        // tagsList must not be empty, because first() throws on an empty list.
        val tag = event.articleUi.tagsList.first()
        val tagName = topicRepository.getTagName(tag)
        // If the tag resolves to the current topic, the article opens. Any other tag opens that
        // tag's page.
        if (tagName == topicKey) {
            openTeaserArticle(currentTopic, topicKey, event, isSubscriptionRequired)
        } else {
            openTag(tag, tagName)
        }
    }

    /**
     * When a subscription is required it only publishes the subscription trigger, CROSSWORDS for
     * puzzles and MEN_EDIT for others. Puzzles go through the registration-wall check in
     * handleTeaserClick.
     */
    private fun openTeaserArticle(currentTopic: Topic?, topicKey: String, event: ArticleAction, isSubscriptionRequired: Boolean) {
        if (isSubscriptionRequired) {
            sendSubscriptionTrigger(if (event.articleUi.isPuzzle) SubscriptionTrigger.CROSSWORDS else SubscriptionTrigger.MEN_EDIT)
        } else {
            if (event.articleUi.isPuzzle) {
                handleTeaserClick(event)
            } else {
                // OpenArticle is published only when a current topic is set, but the view
                // analytics below are sent either way.
                currentTopic?.run { publish(TopicStore.PageSideEffect.OpenArticle(event)) }
                topicAnalyticsRepository.onTopicArticleViewed(topicKey, event.articleUi.articleId, event.position)
            }
        }
    }

    /**
     * Order matters: the previous observer is cancelled first, then SignIn is published, then the
     * new observer is stored, so only the latest pending action runs after login.
     */
    private fun requireLogin(eventOrigin: SsoEventOrigin, triggerAction: () -> Unit) {
        adJob?.cancel()
        publish(TopicStore.PageSideEffect.SignIn(eventOrigin))
        adJob = observeLogin(eventOrigin, triggerAction)
    }

    /**
     * handleTeaserTag passes the resolved tag name as topicKey, so both the analytics and the
     * OpenTag effect use that name.
     */
    private fun openTag(tag: Tag, topicKey: String) {
        scope.launch(ioContext) {
            topicRepository.addTag(tag)

            reportTagClick(topicKey, tag)

            withContext(mainContext) {
                publish(TopicStore.PageSideEffect.OpenTag(topicKey, tag.name))
            }
        }
    }

    /**
     * Positions are indexes into the full teaser list, adverts included, so they match the list
     * that was just dispatched. Articles missing from the looked-up list get 0, and each publish
     * switches to mainContext on its own.
     */
    private suspend fun processBulkCommentCountResponse(teaserList: List<Teaser>, articles: List<ArticleUi>) {
        val articleUiMap = articles.associateBy { it.articleId }
        teaserList.withIndex().forEach { (position, teaserItem) ->
            if (teaserItem is Teaser.ArticleTeaserItem) {
                val articleId = teaserItem.article.articleId
                val commentCount = articleUiMap[articleId]?.commentsCount ?: 0
                withContext(mainContext) { publish(TopicStore.PageSideEffect.CommentsCountChanged(position, commentCount)) }
            }
        }
    }

    private fun refresh(topicKey: String, isSubscriptionActive: Boolean, teaserItems: List<Teaser>?, forceRefresh: Boolean = false) {
        scope.launch(ioContext) {
            val topicResult = Result.computation {
                // retry(3) collects the flow again after each exception, so getTopic is tried at
                // most four times.
                flow { emit(topicRepository.getTopic(topicKey)) }.retry(3).first()
            }
            if (topicResult is Failure) {
                Logger.error(topicResult.exception)
            }
            // Whether the topic failed after retries (the failure is logged) or came back null,
            // the refresh stops here and nothing is dispatched.
            val topic = topicResult.getOrNull() ?: return@launch

            // refresh the stored topic before loading its articles
            topicRepository.refreshTopic(topicKey, forceRefresh)

            // A failure to load articles is not logged; it becomes an empty list, and teaser items
            // are still built and dispatched for the topic.
            val articles = when (val articlesResult = Result.computation {
                // The retrying flow is collected here, so errors thrown while collecting it stay
                // inside this Result.computation.
                flow { emit(articleRepository.getArticlesByTopic(topicKey)) }.retry(3).first()
            }) {
                is Success -> articlesResult.value
                is Failure -> emptyList()
            }

            // build items first before moving to mainContext
            val teaserItemList = articles.buildTeaserItems(
                flavorConfig,
                configRepository,
                deviceConfig,
                isSubscriptionActive,
                topic.isPuzzles(),
                remoteConfig.getBoolean("enable_in_feed_placements")
            )

            //update UI with teaserItems
            withContext(mainContext) {
                // The first dispatch carries no adverts, so the articles appear before any ad
                // request finishes.
                dispatch(TopicPageState.TeaserItemsResult(topic, teaserItemList, listOf()))

                //load and add adverts into teaserItemList
                val adverts = loadAdverts(topic, teaserItemList, teaserItems?.filterIsInstance<Teaser.MpuAdvertItem>())
                val combinedTeaserList = insertAdverts(teaserItemList, adverts)

                //update UI with Advert
                dispatch(TopicPageState.TeaserItemsResult(topic, combinedTeaserList, adverts))

                // Comment lookup moves back to ioContext, using the same combined list so the
                // positions stay valid.
                withContext(ioContext) { loadComments(combinedTeaserList) }
            }
        }
    }

    /**
     * Toggles the saved flag of a teaser. publishSideEffect refreshes that item's row. A
     * logged-out user gets a refresh and a sign-in prompt; after login the row refreshes again and
     * this method is called again with no subscription requirement, so the save toggle runs.
     */
    private fun onArticleClick(isSubscriptionRequired: Boolean, event: ArticleAction, topicKey: String, publishSideEffect: () -> Unit) {
        if (isSubscriptionRequired) {
            publishSideEffect()
            sendSubscriptionTrigger(SubscriptionTrigger.MEN_EDIT)
        } else if (!loginRepository.isLoggedIn()) {
            publishSideEffect()
            requireLogin(SsoEventOrigin.SavedArticles(Trigger.Teaser)) {
                publishSideEffect()
                onArticleClick(false, event, topicKey, publishSideEffect)
            }
        } else {
            // The article's current saved flag decides the direction: saved articles are removed
            // and unsaved ones are added.
            if (event.articleUi.saved) {
                removeSavedArticle(event.articleUi.articleId, topicKey)
            } else {
                addSavedArticle(event.articleUi.articleId, topicKey)
            }
        }
    }

    private fun reportScrollDepth(topicKey: String, percentageViewed: Int) {
        topicAnalyticsRepository.onTopicScrolled(topicKey, toScrollBucket(percentageViewed))
    }

    private fun reportTagClick(topicKey: String, tag: Tag) {
        topicAnalyticsRepository.onTopicTagSelected(topicKey, tag.name)
    }

    private suspend fun resolveSiteHost(articles: List<ArticleUi>): List<ArticleUi> {
        // Only the first article's URL is used to find the comment site for the whole list.
        val urlString = if (articles.isNotEmpty()) articles[0].onlineContentUrl else ""
        // Uri.parse throws NullPointerException for a null URL; that case is caught and gives an
        // empty host.
        val host = try { Uri.parse(urlString).host } catch (e: NullPointerException) { "" }
        return getBulkCommentsCount(articles, host)
    }

    private fun sendSubscriptionTrigger(subscriptionTrigger: SubscriptionTrigger) {
        publish(TopicStore.PageSideEffect.OpenSubscription(subscriptionTrigger))
    }

    /**
     * A non-forced refresh built from the current state, reusing its adverts as the cache.
     */
    private fun reloadFromState(state: TopicStore.PageState) {
        refresh(
            topicKey = state.topicKey,
            isSubscriptionActive = state.isSubscriptionActive,
            teaserItems = state.teaserItems,
            forceRefresh = false
        )
    }

    /**
     * If no site info is found, the articles are returned unchanged and their counts are not
     * reset. Container ids use the same publicationId-prod-articleId form as applyCommentCounts. A
     * failed load is logged and treated as no items, so every count becomes 0. Null entries are
     * dropped from the response.
     */
    internal suspend fun getBulkCommentsCount(articleUis: List<ArticleUi>, host: String?): List<ArticleUi> {
        val urlString = articleUis.getOrNull(0)?.onlineContentUrl ?: ""

        val siteInfo = commentRepository.getSiteInfo(host)

        return if (siteInfo != null) {
            val containerIdMap: Map<String?, ArticleUi?> = articleUis.associateBy { siteInfo.publicationId + "-prod-" + it.articleId }

            val responseItems = when (val result = Result.computation { commentRepository.loadArticleContainers(siteInfo, containerIdMap, urlString).orEmpty().filterNotNull() }) {
                is Success -> {
                    result.value
                }

                is Failure -> {
                    Logger.error(result.exception)
                    emptyList()
                }
            }

            applyCommentCounts(articleUis, responseItems, siteInfo)
        } else {
            articleUis
        }
    }

    /**
     * Refresh is the only action handled; it always forces a repository refresh and passes the
     * current teaser items as the advert cache.
     */
    override fun executeAction(action: TopicPageAction, getState: () -> TopicStore.PageState) {
        if (action is TopicPageAction.Refresh) {
            refresh(action.topicKey, action.isSubscriptionActive, getState().teaserItems, true)
        }
    }

    override fun executeIntent(intent: TopicIntent, getState: () -> TopicStore.PageState) {
        when (intent) {
            is TopicIntent.RefreshRequested -> {
                // With showLoading true only the spinner effect is published. With false the
                // spinner is turned off and a reload starts from the current state.
                publish(TopicStore.PageSideEffect.LoadingSpinner(intent.showLoading))
                if (!intent.showLoading) reloadFromState(getState())
            }
            is TopicIntent.ForceRefresh -> {
                val state = getState()
                refresh(state.topicKey, state.isSubscriptionActive, state.teaserItems, intent.forceRefresh)
            }
            is TopicIntent.ArticleClicked -> {
                val state = getState()
                onArticleClick(state.isSubscriptionRequired, intent.event, state.topicKey) { publish(TopicStore.PageSideEffect.RefreshItem(intent.event.position)) }
            }
            is TopicIntent.OptionSelected -> publish(TopicStore.PageSideEffect.OpenArticleUi(intent.option))
            // Resume, Destroy and Pause are forwarded to each advert view held in the current
            // teaser items; nothing happens if there are none.
            TopicIntent.Resume -> getState().teaserItems?.forEach { item ->
                if (item is Teaser.MpuAdvertItem) {
                    item.advert.resume()
                }
            }
            TopicIntent.Destroy -> getState().teaserItems?.forEach { item ->
                if (item is Teaser.MpuAdvertItem) {
                    item.advert.destroy()
                }
            }
            TopicIntent.Pause -> {
                getState().teaserItems?.forEach { item ->
                    if (item is Teaser.MpuAdvertItem) {
                        item.advert.pause()
                    }
                }
                // On pause the spinner is shown only when topicRepository reports this page's
                // topic as selected.
                if (topicRepository.isTopicSelected(getState().topicKey)) {
                    publish(TopicStore.PageSideEffect.LoadingSpinner(true))
                }
            }
            is TopicIntent.RemoveAds -> sendSubscriptionTrigger(SubscriptionTrigger.AD_FREE)
            is TopicIntent.SubscriptionChanged -> {
                // The new subscription flag is dispatched first, and getState is read afterwards,
                // so the reload runs with the updated state.
                dispatch(TopicPageState.RefreshAfterSubscription(intent.isSubscriptionActive))
                reloadFromState(getState())
            }
            is TopicIntent.ScrollDepthChanged -> reportScrollDepth(getState().topicKey, intent.percentageViewed)
            is TopicIntent.TeaserArticleClicked -> {
                val state = getState()
                openTeaserArticle(state.currentTopic, state.topicKey, intent.event, intent.isSubscriptionRequired)
            }
            is TopicIntent.TeaserTagClicked -> {
                val state = getState()
                handleTeaserTag(state.currentTopic, state.topicKey, intent.event, intent.isSubscriptionRequired)
            }
        }
    }
}
