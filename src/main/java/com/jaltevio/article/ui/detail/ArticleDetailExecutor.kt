/*
 * Turns article-detail screen events into store messages and one-shot effects, and runs the side
 * work for them on coroutines started from scope(). Article content is read on ioContext through
 * ArticleRepository and ArticleContentPaginator. It is then dispatched on mainContext as
 * LoadContentMessage, cut short behind a PaywallContent item when the quota state is Quota.Empty
 * and the list has more than one item. The private vars carry state between events: Pause records
 * isResumed and may defer a stopSync call, Retry replays that call, and Resume reads isResumed to
 * decide whether ShowPaywall is emitted. Ads are requested by three coroutines that run at the
 * same time, and each emits OnAdLoaded with its own fixed second argument.
 */
package com.jaltevio.article.ui.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ads.BannerAdViewWrapper
import app.ads.LoadFailedException
import ads.AdType.BannerAd
import ads.AdType.MpuAd
import ads2.AdLoader
import analytics2.ArticleEvents
import analytics2.ArticleTopicEvents
import analytics2.ScrollProgress
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jaltevio.article.fragment.adapter.content.PaywallContent
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEvent
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailState
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.VideoContent
import com.jaltevio.domain.util.SubscriptionTrigger
import common.AdViewIds
import app.crop.CropCalculator
import article.events.ArticleEvent
import article.events.ArticleEventBus
import config.teaser.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import auth.LoginRepository
import mvi.BaseExecutor
import app.newsfeed.ArticleElementType
import app.article.paging.ArticleContentPaginator
import app.quota.Quota
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import app.content.repository.SyncManager
import app.content.repository.TopicRepository
import result.Failure
import result.Success
import saved.SavedArticlesRepository
import app.article.ShareIntents
import app.state.RequestState
import subscription.SubscriptionRepository
import tags.ArticleTags
import video.UnsupportedVideoException

class ArticleDetailExecutor(
    private val articleRepository: ArticleRepository,
    private val verticalImageMapper: ArticleContentPaginator,
    private val topicRepository: TopicRepository,
    private val configRepository: AppConfig,
    private val advertsRepository: AdLoader,
    private val articleAnalyticsRepository: ArticleEvents,
    private val flavorConfig: FlavorConfig,
    private val imageRatioResolver: CropCalculator,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val savedArticlesAnalyticsRepository: ArticleTopicEvents,
    private val loginRepository: LoginRepository,
    private val meteredPaywallRepository: SyncManager,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val subscriptionRepository: SubscriptionRepository
) : BaseExecutor<ArticleDetailEvent, ArticleDetailAction, ArticleDetailState, ArticleDetailMessage, ArticleDetailEffect>(mainContext) {
    /**
     * Set by handleScrollDepth when the scroll threshold was reached while the activity was not
     * resumed. It is cleared only inside incrementPaywall's coroutine, after stopSync returns.
     */
    private var paywallPending: Boolean = false
    /**
     * Becomes true the first time limitContentWithPaywall runs and is not reset in this class.
     * While it is true, emitPaywallState no longer emits ClearDialog.
     */
    private var paywallAdded: Boolean = false
    /**
     * Index into adViewIds of the layout that the next inflateNextAdView call uses. It wraps back
     * to 0 after the last id.
     */
    private var nextAdViewIndex = 0
    /**
     * Starts true, so a Resume that comes before any Pause emits ShowPaywall. Only
     * handleScrollState, reached from Pause, changes it.
     */
    private var isResumed: Boolean = true

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so the collectors
     * are launched before adViewIds below is assigned.
     */
    init {
        listenForEvents()
    }

    /**
     * Layout ids that inflateNextAdView cycles through. The list must not be empty, because the
     * lookup at index 0 and the modulo step both depend on its size.
     */
    private val adViewIds = AdViewIds.all()

    /**
     * LoadArticleContent is the only action handled here. Each one starts a save-state collector
     * that lives as long as scope(), so a second action adds a second collector.
     */
    override fun executeAction(
        action: ArticleDetailAction,
        getState: () -> ArticleDetailState
    ) {
        when (action) {
            is ArticleDetailAction.LoadArticleContent -> {
                val article = action.articleUi
                // A null topic key becomes an empty string before it reaches createArticleTopic
                // and the state.
                val topicKey = action.topicKey.orEmpty()
                // isSyncing is read once here, so the bootstrap state holds the sync flag as it
                // was at load time.
                dispatchMessage(
                    ArticleDetailMessage.BootstrapMessage(
                        articleUi = article,
                        topicKeyParam = topicKey,
                        isSyncing = meteredPaywallRepository.isSyncing
                    )
                )
                loadArticleContent(article, topicKey, refresh = true)
                scope().launch {
                    ArticleEventBus.events()
                        .filterIsInstance<ArticleEvent.ArticleSaveState>()
                        .collect {
                            // Compares against the article captured from this action, not the
                            // article currently held in state. A save or unsave of this article
                            // therefore reloads its content on top of the SavedArticleIdsChanged
                            // message sent by listenForEvents.
                            if (it.articleId == action.articleUi.id) {
                                loadArticleContent(action.articleUi, topicKey, refresh = true)
                            }
                        }
                }
            }
        }
    }

    override fun processIntent(
        intent: ArticleDetailEvent,
        getState: () -> ArticleDetailState
    ) {
        // The article is read from state once, before the branch is chosen. Branches that need
        // topicKey or contentList call getState() again to get current values.
        val article = getState().articleUi

        when (intent) {
            is ArticleDetailEvent.Resume -> {
                intent.run {
                    resume(
                        article = article,
                        displayBlurredBackground = displayBlurredBackground,
                        isWelveRixArticle = isWelveRixArticle
                    )
                }
            }
            is ArticleDetailEvent.Pause -> {
                intent.run {
                    handleScrollPercentage(
                        percentageViewed = percentageViewed,
                        article = article,
                        isActivityResumed = isActivityResumed
                    )
                }
            }
            is ArticleDetailEvent.Dismissed -> {
                emitEffect(ArticleDetailEffect.OpenComments(article))
            }
            // Retry does something only when a Pause deferred the quota call; otherwise it has no
            // effect.
            ArticleDetailEvent.Retry -> {
                incrementPaywallIfPending()
            }
            is ArticleDetailEvent.LeadMediaTagClicked -> {
                // first() throws NoSuchElementException when the article has no tags.
                onTagClicked(
                    article = article,
                    tag = article.tagsList.first()
                )
            }
            is ArticleDetailEvent.MoreTagsClicked -> {
                intent.run {
                    onTagClicked(
                        article = article,
                        tag = tag
                    )
                }
            }
            is ArticleDetailEvent.Started -> handleSaveToggle(getState().articleUi)
            is ArticleDetailEvent.RefreshAfterRequestTextToSpeech -> {
                val topicKey: String = getState().topicKey
                val articleId: String = intent.articleId
                val textToSpeechState = intent.textToSpeechState

                handleTextToSpeechState(articleId, textToSpeechState, article, topicKey)
            }
            is ArticleDetailEvent.LoadAds -> {
                val topicAdId = intent.currentTopicAdId
                loadAds(article, topicAdId)
            }
            is ArticleDetailEvent.SubscriptionTriggerClicked -> {
                val trigger: SubscriptionTrigger = intent.trigger
                showSubscriptionPaywall(trigger)
            }
            is ArticleDetailEvent.ShareContentClicked -> {
                intent.run {
                    shareArticle(
                        article = article,
                        shareArticleTitleString = shareArticleTitleString,
                        shareIdTypeString = shareIdTypeString
                    )
                }
            }
            is ArticleDetailEvent.ContentJobProcessDone -> {
                // isContentLoaded is read here so that handleRemoteProcessorDone can ignore a
                // completion that arrives after content is already shown.
                val isParsingError: Boolean = intent.isParsingError
                val isContentLoaded: Boolean = getState().isContentLoaded
                val articleId: String = intent.articleId
                val topicKey: String = getState().topicKey

                handleRemoteProcessorDone(
                    articleId = articleId,
                    isParsingError = isParsingError,
                    isContentLoaded = isContentLoaded,
                    article = article,
                    topicKey = topicKey
                )
            }
            // Shown reloads with refresh = true, like the initial load does.
            ArticleDetailEvent.Shown -> {
                val topicKey = getState().topicKey

                reloadArticleContent(article, topicKey)
            }
            ArticleDetailEvent.Closed -> {
                val articleId: String = article.id
                val headline: String = article.headline

                // The headline travels with the id so the text-to-speech request effect can carry
                // it.
                handleListenRequest(articleId, headline)
            }
            is ArticleDetailEvent.AuthorsBlockClicked -> {
                handleAuthors(intent.authors)
            }
            is ArticleDetailEvent.GalleryClicked -> {
                emitEffect(ArticleDetailEffect.OpenGallery(intent.articleLightContent))
            }
            is ArticleDetailEvent.YouTubeClicked -> {
                emitVideoEffect(article, ArticleElementType.YOUTUBE_VIDEO, intent.articleLightContent)
            }
            is ArticleDetailEvent.JwVideoClicked -> {
                emitVideoEffect(article, ArticleElementType.JW_VIDEO, intent.articleLightContent)
            }
            ArticleDetailEvent.Refresh -> {
                // A null contentList passes null on, which handleLeadMedia ignores for non-video
                // lead media. An empty list makes get(0) throw IndexOutOfBoundsException.
                val firstContent = getState().contentList?.get(0)
                handleLeadMedia(firstContent, article)
            }
            ArticleDetailEvent.BackPressed -> {
                handleTaboolaPaywall()
            }
        }
    }

    private fun reloadArticleContent(
        article: ArticleUi,
        topicKey: String
    ) {
        loadArticleContent(article, topicKey, refresh = true)
    }

    /**
     * Both collectors run for as long as scope() lives. The first one turns every save-state
     * event, for any article, into SavedArticleIdsChanged. The second passes every bus event to
     * ActionEventCollector together with this executor.
     */
    private fun listenForEvents() {
        scope().launch {
            ArticleEventBus.events()
                .filterIsInstance<ArticleEvent.ArticleSaveState>()
                .collect { event ->
                    dispatchMessage(ArticleDetailMessage.SavedArticleIdsChanged(event.articleId))
                }
        }
        // The text-to-speech player's progress and a subscription that became active.
        scope().launch { ArticleEventBus.events().collect(ActionEventCollector(this@ArticleDetailExecutor)) }
    }

    /**
     * Video lead media is routed to a player by the content's subType. For any other lead media
     * type, only GalleryContent opens something; all other content types are ignored.
     */
    private fun handleLeadMedia(
        leadMediaContent: Content?,
        article: ArticleUi
    ) {

        if (ArticleElementType.VIDEO.matchesType(article.leadMediaType)) {
            // The cast throws if the lead item of an article with video lead media is not VideoContent. A null lead
            // item also throws here.
            val videoContent: VideoContent = leadMediaContent as VideoContent
            val articleType: String? = videoContent.subType

            when {
                // Each player's match emits the effect with that player's content type.
                ArticleElementType.YOUTUBE_VIDEO.matchesType(articleType) -> {
                    emitVideoEffect(article, ArticleElementType.YOUTUBE_VIDEO, leadMediaContent)
                }
                ArticleElementType.JW_VIDEO.matchesType(articleType) -> {
                    emitVideoEffect(article, ArticleElementType.JW_VIDEO, leadMediaContent)
                }
                else -> {
                    // An unsupported subtype is logged with the channel and id, and no effect is
                    // emitted, so nothing opens.
                    val exception = UnsupportedVideoException(article.channel, article.id, leadMediaContent)
                    Logger.instance.error(exception)
                }
            }
        } else {
            if (leadMediaContent is GalleryContent) {
                emitEffect(ArticleDetailEffect.OpenGallery(leadMediaContent))
            }
        }
    }

    private fun emitVideoEffect(
        article: ArticleUi,
        contentType: ArticleElementType,
        video: Content?
    ) {
        // A null video emits no effect, which covers clicks whose content is missing.
        video?.let {
            emitEffect(ArticleDetailEffect.OpenVideo(article, contentType, it))
        }
    }

    private fun handleRemoteProcessorDone(
        articleId: String,
        isParsingError: Boolean,
        isContentLoaded: Boolean,
        article: ArticleUi,
        topicKey: String
    ) {
        // The event is ignored once content is loaded or when it belongs to another article. The
        // id match ignores case, so "AB12" and "ab12" count as the same article.
        if (!isContentLoaded && articleId.equals(article.id, ignoreCase = true)) {

            Logger.instance.info("#onRemoteProcessorDone: $articleId")

            if (isParsingError) {
                dispatchMessage(ArticleDetailMessage.Reset)
            } else {
                // refresh = false lets the resulting LoadContentMessage tell this load apart from
                // the user- or bootstrap-triggered ones.
                loadArticleContent(article, topicKey, refresh = false)
            }
        }
    }

    private fun loadArticleContent(
        article: ArticleUi,
        topicKey: String,
        refresh: Boolean
    ) {
        // The repository key is built from the article together with the topic key, so the same
        // article under another topic reads a different key.
        val topicArticleKey = article.createArticleTopic(topicKey)

        Logger.instance.info("[loadArticleContent]articleId: ${article.id} state[${article.textToSpeechState}]")

        scope().launch(ioContext) {
            // Only getContent runs inside runCatching. A failure there is logged and becomes an
            // empty list, while an exception thrown by paginate inside onSuccess still propagates.
            val content: List<Content> = runCatching {
                articleRepository.getContent(topicArticleKey)
            }.fold(
                onSuccess = { verticalImageMapper.paginate(it) },
                onFailure = { e ->
                    Logger.instance.error(e, "Error returning content for article ${article.id}: ${e.message}")
                    listOf()
                }
            )

            // Moves back to the main dispatcher so that messages reach the store on mainContext.
            withContext(mainContext) {
                // A reader past the free count gets the article's opening blocks and the paywall.
                val isArticleLocked = hasMultipleItems(content) && isPaywallUnlocked()
                dispatchMessage(
                    ArticleDetailMessage.LoadContentMessage(
                        content = if (isArticleLocked) limitContentWithPaywall(content) else content,
                        hasMultipleItems = hasMultipleItems(content),
                        isLoadedByRefresh = refresh,
                        isArticleLocked = isArticleLocked
                    )
                )
            }
        }
    }

    /**
     * True for two or more items; false for an empty or one-item list.
     */
    private fun hasMultipleItems(dbContent: List<*>) = dbContent.size > 1

    /**
     * The article object itself is mutated, then content is reloaded so that the new
     * textToSpeechState shows. States other than Requested, Cancel and Hide change nothing and
     * trigger no reload.
     */
    private fun handleTextToSpeechState(
        articleId: String,
        textToSpeechState: RequestState,
        article: ArticleUi,
        topicKey: String
    ) {
        when (textToSpeechState) {
            RequestState.Requested -> {
                val task = "onRequestTextToSpeechRefresh : articleId[$articleId]"
                Logger.instance.info(task)

                // The state is reset before the id check. A Requested event for another article
                // leaves this article at Init, yet content is still reloaded.
                article.textToSpeechState = RequestState.Init
                if (article.id == articleId) {
                    article.textToSpeechState = textToSpeechState
                }

                loadArticleContent(article, topicKey, refresh = true)
            }
            RequestState.Cancel -> {
                article.textToSpeechState = RequestState.Init
                loadArticleContent(article, topicKey, refresh = true)
            }
            RequestState.Hide -> {
                article.textToSpeechState = RequestState.Hide
                loadArticleContent(article, topicKey, refresh = true)
            }
            else -> Unit
        }
    }

    private fun handleAuthors(authors: List<Author>) {
        // The coroutine hops to ioContext and straight back, so the effect is emitted on
        // mainContext once that dispatcher runs it.
        scope().launch(ioContext) {
            withContext(mainContext) {
                emitEffect(ArticleDetailEffect.OpenAuthorProfileView(authors))
            }
        }
    }

    private fun loadAds(
        article: ArticleUi,
        adSection: String?
    ) {
        // The ad unit path combines the article category with the flavor's ad section, and the
        // article id is passed alongside it. The adSection parameter only chooses the topic ad id
        // through resolveTopicAdId.
        val adUnitPath = ArticleTags.adUnitPath(article.category, flavorConfig.adSection())

        val articleUnitPath = article.id

        // The three launches below run concurrently, so their OnAdLoaded effects can arrive in any
        // order.
        scope().launch {
            val articleViewResult = advertsRepository.loadAd(resolveTopicAdId(adSection), MpuAd(adUnitPath, articleUnitPath))
            when (articleViewResult) {
                is Success -> {
                    emitEffect(ArticleDetailEffect.OnAdLoaded(articleViewResult.value, 8))
                }
                is Failure -> {
                    // For this first MPU request, a LoadFailedException still carries an ad view.
                    // It is refilled with the next house layout and emitted wrapped, with the same
                    // argument as a success. Other failure types emit nothing and are not logged.
                    articleViewResult.exception.let { exception ->
                        if (exception is LoadFailedException) {
                            val bannerAdViewWrapper: BannerAdViewWrapper = BannerAdViewWrapper(
                                configureAdView(exception.adView)
                            )
                            emitEffect(ArticleDetailEffect.OnAdLoaded(bannerAdViewWrapper, 8))
                        }
                    }
                }
            }
        }

        scope().launch {
            val injectViewResult = advertsRepository.loadAd(resolveTopicAdId(adSection), MpuAd(adUnitPath, articleUnitPath))
            when (injectViewResult) {
                is Success -> {
                    emitEffect(ArticleDetailEffect.OnAdLoaded(injectViewResult.value, 26))
                }
                is Failure -> {
                    // A failure of the second MPU request is only logged as a warning.
                    Logger.instance.warn(injectViewResult.exception)
                }
            }
        }

        scope().launch {
            val topicResult = advertsRepository.loadAd(resolveTopicAdId(adSection), BannerAd(adUnitPath, articleUnitPath))
            when (topicResult) {
                is Success -> {
                    emitEffect(ArticleDetailEffect.OnAdLoaded(topicResult.value, 19))
                }
                is Failure -> {
                    Logger.instance.warn(topicResult.exception)
                }
            }

            // Runs once per loadAds, after the banner result whether it succeeded or failed.
            handleTaboolaPaywall()
        }
    }

    /**
     * Also called on BackPressed. When isCompact is false it only logs; otherwise it emits Idle
     * whenever the quota state is not Quota.Empty.
     */
    private fun handleTaboolaPaywall() {
        if (!configRepository.isCompact) {
            Logger.instance.info("Taboola is disabled on this flavor.")
            return
        }

        if (!isPaywallUnlocked()) {
            emitEffect(ArticleDetailEffect.Idle)
        }
    }

    private fun incrementPaywallIfPending() {
        if (paywallPending)
            incrementPaywall()
    }

    /**
     * The depth check uses the flag that Pause passed in before isResumed is updated. The next
     * Resume's emitPaywallState therefore sees the state reported by the last Pause.
     */
    private fun handleScrollState(
        percentageViewed: Int,
        isActivityResumed: Boolean
    ) {
        handleScrollDepth(percentageViewed, isActivityResumed)
        this.isResumed = isActivityResumed
    }

    /**
     * Reaching SCROLL_25_PERCENT's percentage or more calls stopSync at once while resumed, or
     * defers it to Retry otherwise. Any lower percentage does nothing.
     */
    private fun handleScrollDepth(
        percentageViewed: Int,
        isActivityResumed: Boolean
    ) {
        if (percentageViewed >= ScrollProgress.SCROLL_25_PERCENT.percentage) {
            if (isActivityResumed) {
                incrementPaywall()
            } else {
                // Deferred until the next resume
                paywallPending = true
            }
        }
    }

    /**
     * Runs on ioContext. A null url is sent as an empty string, and author names are joined with
     * ", ", so authors A and B become "A, B".
     */
    private fun trackArticleOpened(article: ArticleUi) {
        scope().launch(ioContext) {
            articleAnalyticsRepository.onArticleShared(
                shareUrl = article.url.orEmpty(),
                heading = article.headline,
                authors = article.authors.joinToString { it.authorName },
                topicKey = article.topicKey
            )
        }
    }

    private fun trackArticleClosed(article: ArticleUi) {
        scope().launch(ioContext) {
            // The url is passed as is here, even when it is null.
            articleAnalyticsRepository.onShareUrlOpened(article.url)
        }
    }

    private fun trackArticleRead(
        percentageViewed: Int,
        article: ArticleUi
    ) {
        // The raw percentage is turned into a bucket by toScrollDepth, and topics are joined with
        // ", ".
        scope().launch(ioContext) {
            articleAnalyticsRepository.onArticleProgressTracked(
                articleShortId = article.articleShortId,
                socialHeadline = article.headline,
                formattedAuthorNames = article.authors.joinToString { it.authorName },
                publishedDateTimestamp = article.publishedDate,
                shareUrl = article.url.orEmpty(),
                scrollProgress = percentageViewed.toScrollDepth(),
                allTags = article.topics.joinToString(", ")
            )
        }
    }

    /**
     * Steps run in this order: analytics, read marking, paywall state, optional blurred
     * background, activity notification. ResumeMessage follows about 1000 ms later on mainContext,
     * and it is never dispatched if scope() is cancelled within that delay.
     */
    private fun resume(
        article: ArticleUi,
        displayBlurredBackground: Boolean,
        isWelveRixArticle: Boolean
    ) {
        trackArticleOpened(article)
        updateArticleRead(article, isWelveRixArticle)
        emitPaywallState()
        if (displayBlurredBackground) {
            // A null background url emits no effect, even when the blurred background was
            // requested.
            resolveBackgroundUrl(article)?.let {
                emitEffect(ArticleDetailEffect.DisplayBlurredBackground(it))
            }
        }
        emitEffect(ArticleDetailEffect.OnArticleSelectedNotifyActivity(article))

        scope().launch(ioContext) {
            delay(1000)
            withContext(mainContext) {
                dispatchMessage(ArticleDetailMessage.ResumeMessage(article))
            }
        }
    }

    private fun updateArticleRead(
        article: ArticleUi,
        isWelveRixArticle: Boolean
    ) {
        // Articles already flagged as read skip the repository call and the read event. This
        // method does not set isRead itself.
        if (article.isRead)
            return

        scope().launch(ioContext) {
            // Success means deleteArticle returned without throwing. A thrown error is logged, and
            // then no read event is published and no "marked read" line is logged.
            val isSaved = try {
                articleRepository.deleteArticle(article.id)
                true
            } catch (e: Throwable) {
                Logger.instance.error(e)
                false
            }
            if (isSaved) {
                if (isWelveRixArticle) {
                    ArticleEventBus.publish(ArticleEvent.WelveRixArticleReadEvent)
                }
                Logger.instance.info("Article ${article.id} marked read")
            }
        }
    }

    /**
     * When the template is null or empty, largeImageUrl is used and may be null. Otherwise the
     * default crop code fills the template's format specifier through String.format.
     */
    private fun resolveBackgroundUrl(article: ArticleUi): String? {
        val backgroundUrlFormat = article.imageTemplateUrl
        return if (backgroundUrlFormat.isNullOrEmpty()) {
            article.largeImageUrl
        } else {
            String.format(
                backgroundUrlFormat,
                imageRatioResolver.defaultCrop.code
            )
        }
    }

    private fun handleListenRequest(articleId: String, headline: String) {
        // Only subscribers get the text-to-speech request; everyone else gets the subscription
        // dialog with the TEXT_2_SPEECH trigger.
        if (subscriptionRepository.isSubscribed()) {
            emitEffect(ArticleDetailEffect.RequestTextToSpeech(articleId, headline))
        } else {
            emitEffect(ArticleDetailEffect.OpenSubscriptionDialog(SubscriptionTrigger.TEXT_2_SPEECH))
        }
    }

    /**
     * Used for Pause. It sends progress analytics, then the closed event, and only then updates
     * the scroll and resume state.
     */
    fun handleScrollPercentage(
        percentageViewed: Int,
        article: ArticleUi,
        isActivityResumed: Boolean
    ) {
        trackArticleRead(percentageViewed, article)
        trackArticleClosed(article)
        handleScrollState(percentageViewed, isActivityResumed)
    }

    private fun shareArticle(article: ArticleUi, shareArticleTitleString: String, shareIdTypeString: String) {
        // The chooser intent is built on the calling thread and emitted before the analytics call,
        // which runs separately on ioContext.
        val intent = ShareIntents.createChooser2(shareArticleTitleString, shareIdTypeString, article.url, article.title.orEmpty())
        emitEffect(ArticleDetailEffect.ShareArticle(intent))
        scope().launch(ioContext) {
            articleAnalyticsRepository.onArticleShareUrlUpdated(article.url.orEmpty())
        }
    }

    /**
     * A logged-out user only gets the login dialog, and nothing is saved. The add or remove choice
     * is made from article.isSaved as it is at call time.
     */
    private fun handleSaveToggle(article: ArticleUi) {
        if (!loginRepository.isLoggedIn()) {
            emitEffect(ArticleDetailEffect.OpenLoginDialog(SsoEventOrigin.SavedArticles(Trigger.Article)))
            return
        }

        // Toggle saved state
        if (article.isSaved) {
            removeSavedArticle(article)
        } else {
            addSavedArticle(article)
        }
    }

    /**
     * A repository failure is logged, yet analytics, the isSaved flag and AddSavedArticleMessage
     * still follow. The flag is written on the io thread before the main-thread dispatch.
     */
    private fun addSavedArticle(article: ArticleUi) {
        scope().launch(ioContext) {
            try {
                savedArticlesRepository.add(listOf(article.id))
            } catch (e: Throwable) {
                Logger.instance.error(e)
            }
            savedArticlesAnalyticsRepository.onArticleShareTapped(article.id)

            article.isSaved = true

            withContext(mainContext) {
                dispatchMessage(ArticleDetailMessage.AddSavedArticleMessage)
            }
        }
    }

    /**
     * Mirrors addSavedArticle. A failed removal still clears isSaved and dispatches
     * RemoveSavedArticleMessage.
     */
    private fun removeSavedArticle(article: ArticleUi) {
        scope().launch(ioContext) {
            try {
                savedArticlesRepository.remove(listOf(article.id))
            } catch (e: Throwable) {
                Logger.instance.error(e)
            }
            savedArticlesAnalyticsRepository.onArticleReadMore(article.id)

            article.isSaved = false

            withContext(mainContext) {
                dispatchMessage(ArticleDetailMessage.RemoveSavedArticleMessage)
            }
        }
    }

    /**
     * The tag is stored, tracked and then resolved to its title, in that order. If any of these
     * calls throws, the coroutine ends and OpenTag is never emitted. The looked-up title becomes
     * topicKey, and the raw tag name becomes the activity title.
     */
    private fun onTagClicked(article: ArticleUi, tag: Tag) {
        scope().launch(ioContext) {
            topicRepository.addTag(tag)
            articleAnalyticsRepository.onArticleTagSelected(article.id, tag.name)
            val tagExtra = tag.name
            val tagTitle = topicRepository.getTagName(tag)
            withContext(mainContext) {
                emitEffect(ArticleDetailEffect.OpenTag(topicKey = tagTitle, activityTitle = tagExtra))
            }
        }
    }

    /**
     * An explicit topic ad id always wins; only a null one falls back to the id built from the app
     * domain.
     */
    private fun resolveTopicAdId(currentTopicAdId: String?): String =
        currentTopicAdId ?: buildAppAdId()

    private fun buildAppAdId(): String {
        val appDomainVersion = flavorConfig.appDomain.replace("www.", "")
        return "/YOUR_NETWORK_CODE/{appDomain}/app".replace("{appDomain}", appDomainVersion)
    }

    /**
     * The same AdManagerAdView is mutated and returned: its children are replaced by one inflated
     * layout, and it is sized to wrap its content.
     */
    private fun configureAdView(adView: AdManagerAdView): AdManagerAdView {
        adView.apply {
            removeAllViews()
            addView(inflateNextAdView(adView))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return adView
    }

    // Cycles through the available ad layouts
    private fun inflateNextAdView(parentView: ViewGroup): View {
        // attachToRoot is false, so the parent only supplies layout params, and configureAdView
        // attaches the view with addView.
        val appAdView = LayoutInflater.from(parentView.context)
            .inflate(adViewIds[nextAdViewIndex], parentView, false)
        // With three layout ids, the index goes 0, 1, 2 and then back to 0.
        nextAdViewIndex = (nextAdViewIndex + 1).rem(adViewIds.size)
        return appAdView
    }

    private fun showSubscriptionPaywall(trigger: SubscriptionTrigger) {
        emitEffect(ArticleDetailEffect.OpenSubscriptionDialog(trigger))
        // UNLIMITED_ARTICLES also emits Reset after the dialog effect.
        if (trigger == SubscriptionTrigger.UNLIMITED_ARTICLES) {
            emitEffect(ArticleDetailEffect.Reset)
        }
    }

    private fun incrementPaywall() {
        // paywallPending is cleared only after stopSync returns. If stopSync throws, the flag
        // stays set for the next Retry.
        scope().launch(ioContext) {
            meteredPaywallRepository.stopSync()
            paywallPending = false
        }
    }

    /**
     * True only for Quota.Empty. This one check decides content locking, ClearDialog and whether
     * handleTaboolaPaywall emits Idle.
     */
    private fun isPaywallUnlocked(): Boolean = meteredPaywallRepository.state == Quota.Empty

    /**
     * Buckets are tested from the highest down, and there is no bucket between SCROLL_25_PERCENT
     * and SCROLL_75_PERCENT. A value between those two thresholds therefore maps to
     * SCROLL_25_PERCENT.
     */
    private fun Int.toScrollDepth(): ScrollProgress {
        return when {
            this >= ScrollProgress.SCROLL_100_PERCENT.percentage -> ScrollProgress.SCROLL_100_PERCENT
            this >= ScrollProgress.SCROLL_90_PERCENT.percentage -> ScrollProgress.SCROLL_90_PERCENT
            this >= ScrollProgress.SCROLL_75_PERCENT.percentage -> ScrollProgress.SCROLL_75_PERCENT
            this >= ScrollProgress.SCROLL_25_PERCENT.percentage -> ScrollProgress.SCROLL_25_PERCENT
            this >= ScrollProgress.SCROLL_10_PERCENT.percentage -> ScrollProgress.SCROLL_10_PERCENT
            else -> ScrollProgress.SCROLL_NONE
        }
    }

    /**
     * ShowPaywall is emitted only while isResumed is true. The ClearDialog check runs either way
     * and reads the repository state afresh, so the offline override below does not affect it.
     */
    private fun emitPaywallState() {
        var state = meteredPaywallRepository.state

        if (isResumed) {
            // Metered states fall back to unlimited while offline
            if ((state is Quota.Default || state is Quota.Final) && !meteredPaywallRepository.isOnline) {
                state = Quota.Unlimited
            }
            emitEffect(ArticleDetailEffect.ShowPaywall(state, state.extractPaywallCount()))
        }

        if (isPaywallUnlocked() && !paywallAdded) {
            emitEffect(ArticleDetailEffect.ClearDialog)
        }
    }

    /**
     * Only Default and Final carry a count; every other state gives null.
     */
    private fun Quota.extractPaywallCount(): Int? = when (this) {
        is Quota.Default -> count
        is Quota.Final -> count
        else -> null
    }

    companion object

    // Keeps the first three items and appends the paywall
    private fun limitContentWithPaywall(contentList: List<Content>): List<Content> {
        // Copies the first three items into a new list and appends PaywallContent at index 3. For
        // example, 6 items become 4. paywallAdded is set as a side effect.
        return contentList.subList(0, 3).toMutableList()
            .apply {
                add(PaywallContent())
            }
            .also {
                paywallAdded = true
            }
            .toList()
    }
}
