/*
 * Builds the MVIKotlin store behind the article wrapper screen and picks single-article or pager
 * mode from the arguments it gets. The initial state and the bootstrapper both take their mode
 * from displayModeOf, so they always agree. When the store starts, the bootstrapper dispatches one
 * init action. The executor passed to the constructor handles that action and later intents, and
 * the private Reducer turns the executor's messages into new state.
 */
package com.jaltevio.article.ui.wrapper

import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperDisplayMode
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperIntent
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperLabel
import com.jaltevio.article.ui.wrapper.ArticleWrapperStore.ArticleWrapperState
import com.jaltevio.domain.model.ArticleUi

class ArticleWrapperFactory (
    private val storeFactory: StoreFactory,
    private val articleWrapperExecutor: ArticleWrapperExecutor,
) {
    /**
     * With autoInit false the store does not run its bootstrapper until the caller calls init().
     * Every store made by one factory gets the same executor instance, because executorFactory
     * returns the constructor's executor each time.
     */
    fun createStore(
        articleId: String?,
        articleUi: ArticleUi?,
        topicKey: String,
        topicName: String,
        initialPosition: Int,
        autoInit: Boolean = true,
    ): ArticleWrapperStore {
        // Delegating the Store interface lets callers hold the narrower ArticleWrapperStore type while
        // the factory-created store does the work.
        return object : ArticleWrapperStore, Store<ArticleWrapperIntent, ArticleWrapperState, ArticleWrapperLabel> by storeFactory.create(
            name = "ArticleWrapperStore",
            initialState = ArticleWrapperState(
                articleId = articleId,
                topicKey = topicKey,
                topicName = topicName,
                currentPagerPosition = initialPosition,
                displayMode = displayModeOf(articleId, articleUi),
                canDoPagerScroll = true,
                articleUi = articleUi,
                articles = null,
                topic = null,
            ),
            isAutoInit = autoInit,
            bootstrapper = DisplayModeBootstrap(displayMode = displayModeOf(articleId, articleUi)),
            executorFactory = { articleWrapperExecutor },
            reducer = Reducer,
        ) {}
    }

    /**
     * Either value alone is enough for SINGLE. An articleId of "a1" with a null articleUi gives
     * SINGLE, and only both null gives PAGER.
     */
    private fun displayModeOf(articleId: String?, articleUi: ArticleUi?): ArticleWrapperDisplayMode {
        return if (articleId != null || articleUi != null) {
            ArticleWrapperDisplayMode.SINGLE
        } else {
            ArticleWrapperDisplayMode.PAGER
        }
    }


    /**
     * Each message replaces exactly one field through copy. displayMode, canDoPagerScroll,
     * articleId and the topic strings are never changed here, so they keep their initial values
     * for the store's lifetime.
     */
    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<ArticleWrapperState, ArticleWrapperMsg> {
        override fun ArticleWrapperState.reduce(msg: ArticleWrapperMsg): ArticleWrapperState =
            when (msg) {
                is ArticleWrapperMsg.Articles -> copy(
                    articles = msg.articles,
                )

                is ArticleWrapperMsg.SetCurrentPagerPosition -> copy(
                    currentPagerPosition = msg.currentPagerPosition
                )

                is ArticleWrapperMsg.SetCurrentArticle -> copy(
                    articleUi = msg.articleUi,
                )

                is ArticleWrapperMsg.SetCurrentTopic -> copy(
                    topic = msg.topic,
                )
            }
    }

    private class DisplayModeBootstrap(
        private val displayMode: ArticleWrapperDisplayMode,
    ) : CoroutineBootstrapper<ArticleWrapperAction>() {

        /**
         * Runs once when the store initializes and dispatches exactly one action: InitPager for
         * PAGER, InitSingle for the only other mode.
         */
        override fun invoke() {
            if (displayMode == ArticleWrapperDisplayMode.PAGER)
                dispatch(ArticleWrapperAction.InitPager)
            else
                dispatch(ArticleWrapperAction.InitSingle)
        }
    }
}
