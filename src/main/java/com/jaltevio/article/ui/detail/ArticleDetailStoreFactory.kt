/*
 * Builds a store for one article's detail screen and exposes it as ArticleDetailViewModel2. The
 * state starts from the given article and topic key, and a bootstrapper queues a content load for
 * the same pair. The executor handles actions and events and emits messages, which the reducer
 * folds into new state. An event-bus listener, started on demand, feeds finished content jobs back
 * in as events.
 */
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
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper

class ArticleDetailStoreFactory(
    private val storeFactory: StoreFactory,
    private val articleDetailExecutor: ArticleDetailExecutor,
) {
    /**
     * With autoInit false, the store stays idle and the load action is not dispatched until the
     * caller invokes init().
     */
    fun create(articleUi: ArticleUi, topicKey: String, autoInit: Boolean = true): ArticleDetailViewModel2 = ArticleDetailStoreImpl(autoInit, articleUi, topicKey)

    /**
     * The lambda returns the same executor instance for every store this factory creates.
     */
    private inner class ArticleDetailStoreImpl(autoInit: Boolean, articleUi: ArticleUi, topicKey: String) :
        ArticleDetailViewModel2,
        Store<ArticleDetailEvent, ArticleDetailState, ArticleDetailEffect> by storeFactory.create(
            "ArticleDetailStore",
            autoInit,
            ArticleDetailState(articleUi = articleUi, topicKey = topicKey),
            LoadContentAction(articleUi = articleUi, topicKey = topicKey),
            { articleDetailExecutor },
            ArticleDetailReducer
        ) {

        // Null until listenToRemoteContentProcessor runs, and kept so dispose can cancel the
        // collector.
        private var job: Job? = null

        // Only stops listening to the event bus.
        override fun dispose() {
            job?.cancel()
        }

        // Forwards finished content jobs from the event bus to this store.
        override fun listenToRemoteContentProcessor() {
            // A fresh scope on the executor's main context; only the stored job ties its lifetime
            // to dispose.
            job = CoroutineScope(articleDetailExecutor.mainContext).launch {
                ArticleEventBus.instance.events().collect {
                    // Other event types are dropped, and events for any article id are forwarded,
                    // since no filtering happens here.
                    if (it is ArticleEvent.ContentJobProcessDoneEvent) accept(ArticleDetailEvent.ContentJobProcessDone(it.articleId, it.isParsingError))
                }
            }
        }
    }

    /**
     * Dispatches one load action for the article and topic key the store was built with.
     */
    private class LoadContentAction(
        private val articleUi: ArticleUi,
        private val topicKey: String,
    ) : CoroutineBootstrapper<ArticleDetailAction>() {
        override fun invoke() {
            dispatch(ArticleDetailAction.LoadArticleContent(articleUi = articleUi, topicKey = topicKey))
        }
    }

    /**
     * Each branch returns a copy, so earlier state objects are left unchanged.
     */
    private object ArticleDetailReducer : Reducer<ArticleDetailState, ArticleDetailMessage> {
        override fun ArticleDetailState.reduce(msg: ArticleDetailMessage): ArticleDetailState {
            // The when has no else, so a new message type without a branch fails to compile.
            return when (msg) {
                is ArticleDetailMessage.BootstrapMessage -> copy(
                    articleUi = msg.articleUi,
                    topicKey = msg.topicKeyParam,
                    hasActivePaywall = msg.isSyncing
                )
                is ArticleDetailMessage.LoadContentMessage -> copy(contentList = msg.content, isContentLoaded = msg.hasMultipleItems, isArticleLocked = msg.isArticleLocked)
                is ArticleDetailMessage.ResumeMessage -> copy(articleUi = msg.article)
                // The article's saved flag is kept on the article itself; a new state shows it again.
                is ArticleDetailMessage.SavedArticleIdsChanged,
                ArticleDetailMessage.AddSavedArticleMessage,
                ArticleDetailMessage.RemoveSavedArticleMessage -> copy()
                // Keeps all other state and only drops the loaded content.
                ArticleDetailMessage.Reset -> copy(isContentLoaded = false)
            }
        }
    }
}
