/*
 * Runs the article wrapper screen: it turns user intents and startup actions into state messages
 * and one-off labels, and hands the loading, deep-link, network and scrim work to two delegates.
 * The delegates report back through the callbacks publishWrapperSideEffect and
 * dispatchWrapperMessage. On construction it subscribes to the app-wide ArticleEventBus, so
 * results and deep links raised elsewhere reach this screen too. Repository work runs on ioContext
 * and switches to mainContext before it dispatches or publishes. Leaderboard ads load only for
 * users without a subscription.
 */
package com.jaltevio.article.ui.wrapper

import ads2.AdLoader
import ads.AdType
import analytics2.SavedArticlesEvents
import flows.ChannelSend
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperIntent
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperLabel
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperState
import com.jaltevio.domain.model.Topic
import errors.ArticleError
import article.events.ArticleEvent
import article.events.ArticleEventBus
import mvi.BaseExecutor
import config.teaser.FlavorConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import result.Failure
import result.Success
import subscription.SubscriptionRepository
import tags.ArticleTags

/**
 * The class implements ArticleWrapper and ArticleWrapperDelegate by delegating to the constructor
 * delegates, so their members can be called here without a qualifier.
 */
class ArticleWrapperExecutor(
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
    private val articleWrapperDelegate: ArticleWrapper,
    private val articleWrapperDeepLinkDelegate: ArticleWrapperDelegate,
    private val articleRepository: ArticleRepository,
    private val advertsRepository: AdLoader,
    private val configRepository: AppConfig,
    val flavorConfig: FlavorConfig,
    private val subscriptionRepository: SubscriptionRepository,
    private val meteredPaywallAnalyticsRepository: SavedArticlesEvents,
) : BaseExecutor<ArticleWrapperIntent, ArticleWrapperAction, ArticleWrapperState, ArticleWrapperMsg, ArticleWrapperLabel>(
    mainContext,
),
    ArticleWrapper by articleWrapperDelegate,
    ArticleWrapperDelegate by articleWrapperDeepLinkDelegate {

    // Ad unit path for the configured domain, without its "www." prefix
    private val defaultAdKey: String
        get() =
            "/5293/{appDomain}/app".replace(
                oldValue = "{appDomain}",
                newValue = flavorConfig.appDomain.replace("www.", ""),
            )

    private fun resolveAdKey(currentTopic: Topic?): String {
        return currentTopic?.ads?.adId ?: defaultAdKey
    }

    /**
     * The bus subscription starts at construction, before any intent or action arrives, so events
     * sent during startup are not missed by this executor.
     */
    init {
        listenToArticleRequests()
    }

    private fun listenToArticleRequests() {
        // collect suspends for as long as scope lives, and events are handled one at a time in
        // arrival order; unlisted event types fall into the empty else branch.
        scope.launch {
            ArticleEventBus.events().collect { event ->
                when (event) {
                    is ArticleEvent.ArticleRequestContentEvent -> {
                        articleWrapperDeepLinkDelegate.onArticleLoadedFromRemote(
                            ::publishWrapperSideEffect,
                            ::dispatchWrapperMessage,
                            event.articleResult,
                        )
                        // Clears the flag that loadArticleById sets to true once a result arrives;
                        // the error branch below does the same, so the flag resets whichever way
                        // the request ends.
                        setSelf(false)
                    }
                    is ArticleEvent.ArticleRequestErrorEvent -> {
                        articleWrapperDeepLinkDelegate.onArticleRequestError(
                            ::publishWrapperSideEffect,
                            event,
                            scope,
                        )
                        setSelf(false)
                    }
                    is ArticleEvent.ArticleDeepLinkClickedEvent -> {
                        articleWrapperDeepLinkDelegate.articleDeepLinkClicked(
                            publish = ::publishWrapperSideEffect,
                            dispatch = ::dispatchWrapperMessage,
                            articleId = event.articleId,
                            deepLinkUrl = event.deepLinkUrl,
                            scope = scope,
                        )
                    }
                    is ArticleEvent.ExternalDeepLinkClickedEvent -> {
                        articleWrapperDeepLinkDelegate.externalDeepLinkClicked(
                            ::publishWrapperSideEffect, event.deepLinkUrl, null, scope,
                        )
                    }
                    is ArticleEvent.SubscriptionActive -> {
                        // Only a switch to active resets the UI; an inactive event is ignored.
                        if (event.active) {
                            sendInitialStates()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun executeIntent(
        intent: ArticleWrapperIntent,
        getState: () -> ArticleWrapperState,
    ) {
        when (intent) {
            // Retries with the id held in state; a null id reaches the delegate as an empty string
            // through loadArticleById.
            ArticleWrapperIntent.RetryRequest -> loadArticleById(getState().articleId)
            is ArticleWrapperIntent.OpenAuthorsView -> {
                articleWrapperDelegate.trackAuthors(intent.authors)
            }
            is ArticleWrapperIntent.SetCurrentPagerPosition -> {
                dispatch(ArticleWrapperMsg.SetCurrentPagerPosition(intent.position))
            }

            is ArticleWrapperIntent.ArticleSelected -> {
                // The new article is dispatched before the scrim is published, so state already
                // holds it when the scrim side effect runs.
                dispatch(ArticleWrapperMsg.SetCurrentArticle(intent.articleUi))
                articleWrapperDelegate.publishScrimState(
                    ::publishWrapperSideEffect,
                    intent.articleUi,
                    intent.isDarkTheme,
                    scope,
                )
            }

            is ArticleWrapperIntent.ExternalDeepLinkClicked -> {
                articleWrapperDeepLinkDelegate.externalDeepLinkClicked(
                    ::publishWrapperSideEffect,
                    intent.deepLinkUrl,
                    null,
                    scope,
                )
            }

            ArticleWrapperIntent.TrackPaywallDismissed -> meteredPaywallAnalyticsRepository.onSavedListOpened()
            ArticleWrapperIntent.TrackPaywallSubscribePressed -> meteredPaywallAnalyticsRepository.onSavedListClosed()
            is ArticleWrapperIntent.TrackPaywallDisplayed -> meteredPaywallAnalyticsRepository.onSavedCountChanged(intent.count)
        }
    }

    override fun executeAction(
        action: ArticleWrapperAction,
        getState: () -> ArticleWrapperState,
    ) {
        when (action) {
            is ArticleWrapperAction.InitPager -> {
                // Order for a pager: network check, cached topic lookup on ioContext, article list
                // load, then the optional leaderboard ad. The topic and article loads run in their
                // own coroutines, so their results can arrive in either order.
                articleWrapperDelegate.checkNetwork(::publishWrapperSideEffect, null, scope = scope)
                scope.launch(
                    ioContext,
                ) {
                    articleWrapperDelegate.fetchTopicObjectFromCache(::dispatchWrapperMessage, getState().topicKey)
                }
                loadArticles(getState())
                loadLeaderboardAdIfNeeded(getState = getState)
            }

            is ArticleWrapperAction.InitSingle -> {
                articleWrapperDelegate.checkNetwork(publish = ::publishWrapperSideEffect, articleUi = null, scope = scope)
                // Loads only when state has no article yet, so a state that already holds one is
                // not fetched again; a missing id only logs a warning and leaves the screen
                // without content.
                getState().takeIf { it.articleUi == null }?.let { state ->
                    if (state.articleId != null) {
                        ChannelSend.launchWithDispatchers(scope, mainContext, ioContext) {
                            loadArticleById(state.articleId)
                        }
                    } else {
                        Logger.tree.w("Received null extras!")
                    }
                }
            }
        }
    }

    /**
     * Takes a state snapshot, so the topicKey is fixed when the call is made. Any exception,
     * whatever its cause, is shown to the user as a network connection error.
     */
    private fun loadArticles(state: ArticleWrapperState) {
        scope.launch(
            ioContext,
        ) {
            try {
                val articleList = articleRepository.getArticlesByTopic(state.topicKey)
                withContext(mainContext) {
                    dispatch(ArticleWrapperMsg.Articles(articleList))
                }
            } catch (e: Exception) {
                Logger.tree.d(e)
                withContext(mainContext) {
                    publish(ArticleWrapperLabel.ShowError(ArticleError.Connection.Network))
                }
            }
        }
    }

    /**
     * Subscribers get no ad request at all. The article is read before the coroutine starts, while
     * the topic is read inside it.
     */
    private fun loadLeaderboardAdIfNeeded(getState: () -> ArticleWrapperState) {
        if (subscriptionRepository.isSubscribed()) return
        val article = getState().articleUi
        scope.launch {
            val adKey = resolveAdKey(getState().topic)
            // With no article or no tags, the ad request carries empty tags and an empty article
            // id rather than being skipped.
            val adTags = article?.tags?.let { ArticleTags.toAdTags(it, domain = flavorConfig.appDomain) } ?: ""
            val adArticleId = article?.id ?: ""
            when (val ad = advertsRepository.loadAd(adKey, AdType.LeaderBoardAd(adTags, adArticleId))) {
                is Success -> publish(ArticleWrapperLabel.ShowLeaderboardAd(ad.value))
                is Failure -> Logger.tree.e(ad.error)
            }
        }
    }

    /**
     * Called when the bus reports an active subscription; it hides the leaderboard ad and the
     * paywall.
     */
    private fun sendInitialStates() {
        publish(ArticleWrapperLabel.HideLeaderboardAd)
        publish(ArticleWrapperLabel.HidePaywall)
    }

    /**
     * Reuses the deep-link path with an empty URL, so loading by id and following an article link
     * share one code path; setSelf(true) is set before that request starts.
     */
    private fun loadArticleById(articleId: String?) {
        articleWrapperDeepLinkDelegate.setSelf(true)
        articleWrapperDeepLinkDelegate.articleDeepLinkClicked(
            publish = ::publishWrapperSideEffect,
            dispatch = ::dispatchWrapperMessage,
            deepLinkUrl = "",
            articleId = articleId ?: "",
            scope = scope,
        )
    }

    /**
     * Converts a delegate message into the matching store message. The dispatch is launched in a
     * new coroutine in scope, not run inline, so it completes after this function returns.
     */
    internal fun dispatchWrapperMessage(wrapper: WrapperMessage) {
        val state = when (wrapper) {
            is WrapperMessage.SetArticle -> ArticleWrapperMsg.SetCurrentArticle(wrapper.articleUi)
            is WrapperMessage.SetTopic -> ArticleWrapperMsg.SetCurrentTopic(wrapper.topic)
        }
        scope.launch {
            dispatch(state)
        }
    }

    /**
     * Maps each delegate event to exactly one label. The when has no else branch, so a new
     * ArticleWrapperEvent2 case will not compile until it is mapped here. Unlike
     * dispatchWrapperMessage, the label is published right away on the caller's thread.
     */
    internal fun publishWrapperSideEffect(wrapper: ArticleWrapperEvent2) {
        val label: ArticleWrapperLabel = when (wrapper) {
            ArticleWrapperEvent2.OpenGallery -> ArticleWrapperLabel.ShowArticleLoading
            ArticleWrapperEvent2.CloseArticle -> ArticleWrapperLabel.HideArticleLoading
            ArticleWrapperEvent2.Retry -> ArticleWrapperLabel.ShowLoading
            ArticleWrapperEvent2.ShareArticle -> ArticleWrapperLabel.HideLoading
            ArticleWrapperEvent2.OpenComments -> ArticleWrapperLabel.OpenUserNameDialog
            is ArticleWrapperEvent2.EnableScrim -> ArticleWrapperLabel.EnableScrim(wrapper.enable)
            is ArticleWrapperEvent2.ShowError -> ArticleWrapperLabel.ShowError(wrapper.error)
            is ArticleWrapperEvent2.OpenInternalLink -> ArticleWrapperLabel.OpenInternalLink(wrapper.articleUi)
            is ArticleWrapperEvent2.OpenExternalLink -> ArticleWrapperLabel.OpenExternalLink(wrapper.deepLinkUrl)
        }
        publish(label)
    }
}
