package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEvent
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailState
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Builds one detail store per article, all sharing the injected executor and factory.
 */
class ArticleDetailStoreFactory(
    private val storeFactory: j0.g,
    private val articleDetailExecutor: ArticleDetailExecutor,
) {
    /**
     * autoInit is passed straight to the store factory; with false the initial state and load
     * action are handed over but not started here.
     */
    fun create(articleUi: ArticleUi, topicKey: String, autoInit: Boolean = true): ArticleDetailViewModel2 = ArticleDetailStoreImpl(autoInit, articleUi, topicKey)

    private inner class ArticleDetailStoreImpl(autoInit: Boolean, articleUi: ArticleUi, topicKey: String) :
        ArticleDetailViewModel2,
        j0.d_2<ArticleDetailEvent, ArticleDetailState, ArticleDetailEffect> by storeFactory.a(
            "ArticleDetailStore",
            autoInit,
            ArticleDetailState(articleUi = articleUi, topicKey = topicKey),
            LoadContentAction(articleUi = articleUi, topicKey = topicKey),
            { articleDetailExecutor },
            ArticleDetailReducer
        ) {

        // Holds the event-bus collector started by listenToRemoteContentProcessor; calling that
        // twice replaces the reference, so only the last job is cancelled by dispose.
        private var job: Job? = null

        // Only stops listening to the event bus.
        override fun dispose() {
            // Only stops listening to the event bus; the delegated store itself is not disposed
            // here.
            job?.cancel()
        }

        // Forwards finished content jobs from the event bus to this store.
        override fun listenToRemoteContentProcessor() {
            job = CoroutineScope(articleDetailExecutor.mainContext).launch {
                // Every ContentJobProcessDone on the bus is forwarded, whatever its article id;
                // matching it to this article is left to the store.
                ArticleEventBus.instance.events().collect {
                    if (it is ArticleEvent.ContentJobProcessDone) accept(ArticleDetailEvent.ContentJobProcessDone(it.articleId, it.isParsingError))
                }
            }
        }
    }

    private class LoadContentAction(
        private val articleUi: ArticleUi,
        private val topicKey: String,
    ) : m0.e<ArticleDetailAction>() {
        override fun invoke() {
            // Queues one LoadArticleContent carrying the article and topic given at creation.
            b(ArticleDetailAction.LoadArticleContent(articleUi = articleUi, topicKey = topicKey))
        }
    }

    private object ArticleDetailReducer : j0.c_2<ArticleDetailState, SubscriptionState> {
        override fun ArticleDetailState.a(msg: SubscriptionState): ArticleDetailState {
            return when (msg) {
                is SubscriptionState.BootstrapMessage -> copy(
                    articleUi = msg.articleUi,
                    topicKey = msg.topicKey,
                    showSubscription = msg.hasActivePaywall
                )
                is SubscriptionState.ContentsResult -> copy(contents = msg.contents, isArticleLocked = msg.isArticleLocked)
                // Keeps all other state and only sets isReset.
                SubscriptionState.Reset -> copy(isReset = true)
            }
        }
    }
}
