/*
 * Runs the subscription screen's MVIKotlin executor: it loads a subscription, turns it into
 * summary, article and footer list items, and dispatches loading, content or error UI states.
 * Repository work runs on ioContext, and every dispatch or publish is switched back to
 * mainContext. Saving and unsaving change the shared ArticleUi objects in place and then publish a
 * snackbar label. When the user is logged out, a saved-article tap opens a login dialog and starts
 * a login-event observer that repeats the tap; at most one such observer is kept at a time.
 */
package com.jaltevio.welverix.ui

import analytics2.TopicArticleEvents
import app.newsfeed.TopicArticleKey
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.Failure as Err
import result.Success as Ok
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import com.github.michaelbull.result.runCatching
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import com.jaltevio.domain.model.auth.AuthEvent
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.Trigger
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixIntent
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixLabel
import com.jaltevio.welverix.ui.WelveRixStore.WelveRixState
import app.articlelist.ListItem
import app.config2.DeviceConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import auth.LoginRepository
import app.content.repository.ArticleRepository
import app.content.repository.SubscriptionRepository
import app.content.repository.TopicRepository
import saved.SavedArticlesRepository
import app.topic.ui.TeaserType

/**
 * The base executor receives mainContext, so coroutines launched on scope without a dispatcher
 * start there.
 */
class WelveRixExecutor(
    private val deviceConfig: DeviceConfig,
    private val savedArticlesRepository: SavedArticlesRepository,
    private val welveRixRepository: SubscriptionRepository,
    private val articleRepository: ArticleRepository,
    private val loginRepository: LoginRepository,
    private val topicRepository: TopicRepository,
    private val topicAnalyticsRepository: TopicArticleEvents,
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<WelveRixIntent, WelveRixAction, WelveRixState, WelveRixUiState, WelveRixLabel>(mainContext) {
    /**
     * requireLogin cancels the previous observer before storing a new one, so repeated logged-out
     * taps never leave several collectors replaying old actions.
     */
    private var loginObserverJob: Job? = null

    /**
     * Evaluated once on first use and cached, so every article item built later by this executor
     * reuses the style chosen at that moment, even after a rotation.
     */
    private val viewModeOrdinal = lazy {
        TeaserType.viewTypeFor(deviceConfig.isTablet, deviceConfig.isLandscape()).ordinal
    }

    private fun addSavedArticle(article: ArticleUi) {
        scope.launch {
            withContext(ioContext) {
                runCatching {
                    // Runs on ioContext; a thrown exception becomes a Failure that is only logged,
                    // leaving isSaved and the UI unchanged.
                    this@WelveRixExecutor.savedArticlesRepository.add(listOf(article.id))
                }.onSuccess {
                    // This mutates the same ArticleUi held by the list items, so the footer and
                    // item views see the new flag without a reload.
                    article.isSaved = true
                    publishSavedArticleSideEffect(isSaved = true)
                }.onFailure { throwable ->
                    Logger.log(throwable)
                }
            }
        }
    }

    /**
     * A cold flow that emits exactly one list when collected, fetched by the article's topic key
     * and id; a failure in getContent reaches the collector as an exception.
     */
    private fun getContentsForArticle(article: ArticleUi): Flow<List<com.jaltevio.domain.model.content.Content>> {
        return kotlinx.coroutines.flow.flow {
            emit(articleRepository.getContent(
                TopicArticleKey(article.topicKey, article.id)
            ))
        }
    }

    private fun getViewModeOrdinal(): Int {
        return viewModeOrdinal.value
    }

    /**
     * Both callers launch this on ioContext, so the repository calls run off the main thread and
     * only the final dispatch switches to mainContext.
     */
    private suspend fun loadData(
        isSelectionModeEnabled: Boolean = false
    ) {
        val welveRixResult = welveRixRepository.loadSubscription()

        val result = when (welveRixResult) {
            is Ok -> {
                val welveRixData = welveRixResult.value
                val contentItems = mutableListOf<ListItem>()

                contentItems.add(ListItem.SummaryItem(welveRixData.summary.leadText))
                // The index is one-based, so the third article in the subscription gets index 3.
                val articles = welveRixData.articles.map { article ->
                    ListItem.ArticleItem(
                        index = welveRixData.articles.indexOf(article) + 1,
                        articleUi = article,
                        paragraphs = "",
                        style = getViewModeOrdinal(),
                        isSelectionModeEnabled = isSelectionModeEnabled
                    )
                }
                // Only the first article gets its paragraph body; the rest keep the empty body set
                // above. Setting paragraphs changes the item in place, so it must run before the list is
                // added below. A subscription without articles lists its summary and footer alone.
                articles.firstOrNull()?.let { first ->
                    getContentsForArticle(first.articleUi).collect {
                       first.paragraphs = buildBodyText(it)
                    }
                }
                contentItems.addAll(articles)
                // The footer gets the saved flags in article order, for example [true, false,
                // true] for three articles where only the second is unsaved.
                contentItems.add(ListItem.FooterItem(articles.map { it.articleUi.isSaved }))

                Ok(contentItems)
            }

            is Err -> welveRixResult

        }

        // State is dispatched only on mainContext, which is why the result is carried out of the
        // io work first.
        withContext(mainContext) {
            when (result) {
                is Ok -> if (result.value.isEmpty()) {
                    dispatch(WelveRixUiState.Empty)
                } else {
                    dispatch(WelveRixUiState.Content(result.value))
                }
                is Err -> dispatch(WelveRixUiState.Error(result.error))
            }
        }
    }

    /**
     * Joins only ParagraphContent texts, each followed by two line breaks; paragraphs "A" and "B"
     * give "A<br><br>B<br><br>", while null or a list without paragraphs gives "".
     */
    private fun buildBodyText(contents: List<Content>?): String {
        var body = ""
        contents?.forEach { content ->
            if (content is ParagraphContent) {
                body += content.text + "<br>" + "<br>"
            }
        }
        return body
    }

    /**
     * Every matching Login or Logout event calls the callback, and the job keeps collecting until
     * requireLogin cancels it or the scope ends.
     */
    private fun observeLogin(onLoginRequired: () -> Unit): Job {
        return scope.launch {
            // Only auth events started from the saved-articles teaser re-run the action
            loginRepository.loginEvents()
                .filter { it is AuthEvent.Login || it is AuthEvent.Logout }
                .filter { it.origin == SsoEventOrigin.SavedArticles(trigger = Trigger.Teaser) }
                .collect {
                    onLoginRequired()
                }
        }
    }

    private fun onArticleClicked(
        getState: () -> WelveRixState,
        position: Int
    ) {
        // Requires the store to be in the Loaded state; the cast throws for any other state. The
        // Content state is dispatched before the label is published.
        dispatch(WelveRixUiState.Content((getState() as WelveRixState.Loaded).articles))

        scope.launch {
            publish(WelveRixLabel.OpenArticle(position))
        }
    }

    /**
     * When logged out, the item is refreshed right away so the tapped control resets. The stored
     * action repeats the whole toggle after a login event, so it takes the logged-in branch if
     * login succeeded.
     */
    private fun toggleSavedArticle(article: ArticleUi, onLoginRequired: () -> Unit) {
        if (!loginRepository.isLoggedIn()) {
            onLoginRequired()
            requireLogin {
                toggleSavedArticle(article, onLoginRequired)
                onLoginRequired()
            }
        } else if (article.isSaved) {
            removeSavedArticle(article)
        } else {
            addSavedArticle(article)
        }
    }

    /**
     * The tag is stored and the topic open is tracked on ioContext before the OpenTag label is
     * published on mainContext, so navigation happens only after both calls return.
     */
    private fun openTag(tag: Tag, topicKey: String) {
        scope.launch(this.ioContext) {
            topicRepository.addTag(tag)
            trackTopicOpen(topicKey, tag)
            withContext(this@WelveRixExecutor.mainContext) {
                publish(WelveRixLabel.OpenTag(topicKey, tag.name))
            }
        }
    }

    /**
     * Callers are inside ioContext blocks, so a new coroutine switches to mainContext before
     * publishing.
     */
    private fun publishSavedArticleSideEffect(
        isSaved: Boolean
    ) {
        scope.launch {
            withContext(this@WelveRixExecutor.mainContext) {
                publish(
                    WelveRixLabel.ShowArticleSavedSnackBar(
                        isArticleSaved = isSaved
                    )
                )
            }
        }
    }


    private fun removeSavedArticle(article: ArticleUi) {
        scope.launch {
            withContext(ioContext) {
                runCatching {
                    savedArticlesRepository.remove(listOf(article.id))
                }.onSuccess {
                    article.isSaved = false
                    publishSavedArticleSideEffect(isSaved = false)
                }.onFailure { throwable ->
                    Logger.log(throwable)
                }
            }
        }
    }


    /**
     * The order matters: the old observer is cancelled, the dialog label is sent, and only then
     * does the new observer start waiting for the next auth event.
     */
    private fun requireLogin(triggerAction: () -> Unit) {
        loginObserverJob?.cancel()
        publish(WelveRixLabel.OpenLoginDialog)
        loginObserverJob = observeLogin(onLoginRequired = triggerAction)
    }

    private fun trackTopicOpen(topicName: String?, tag: Tag) {
        topicAnalyticsRepository.onTopicTagSelected(topicName, tag.name)
    }

    /**
     * Only the article's first tag is used; first() throws NoSuchElementException when tagsList is
     * empty.
     */
    private fun tagClicked(article: ArticleUi) {
        val tag = article.tagsList.first()
        val topicKey = topicRepository.getTagName(tag)
        openTag(tag, topicKey)
    }

    /**
     * Load shows Loading on mainContext before loadData starts, so the spinner is up before the
     * repository call.
     */
    override fun executeAction(action: WelveRixAction, getState: () -> WelveRixState) {
        when (action) {
            is WelveRixAction.Load -> {
                scope.launch(ioContext) {
                    withContext(mainContext) {
                        dispatch(WelveRixUiState.Loading)
                    }
                    loadData()
                }
            }
        }
    }

    override fun executeIntent(intent: WelveRixIntent, getState: () -> WelveRixState) {
        when (intent) {
            WelveRixIntent.RefreshData -> {
                // Refresh skips the Loading state, so the current list stays visible until the new
                // Content or Error state replaces it.
                scope.launch(ioContext) {
                    loadData()
                }
            }
            is WelveRixIntent.ArticleClicked -> {
                onArticleClicked(getState, intent.position)
            }
            is WelveRixIntent.CommentClicked -> {
                publish(WelveRixLabel.OpenCommentedArticle(intent.position))
            }
            is WelveRixIntent.TagClicked -> {
                tagClicked(intent.articleUi)
            }
            is WelveRixIntent.SavedArticleClicked -> {
                // The callback refreshes only the tapped row, identified by the intent's position.
                toggleSavedArticle(intent.articleUi) {
                    publish(WelveRixLabel.NotifyItemUpdated(position = intent.position))
                }
            }
        }
    }
}
