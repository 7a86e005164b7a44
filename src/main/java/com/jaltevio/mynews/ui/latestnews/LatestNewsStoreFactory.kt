/*
 * Builds the latest-news MVIKotlin store and keeps it in step with article events. The wrapper
 * returned by createStore delegates the Store interface to a store built from the injected
 * executor and StateReducer, and adds reset and dispose. reset listens on ArticleEventBus and
 * turns article result and subscription-activation events into store actions. The executor answers
 * those actions with LatestNewsMsg values, which StateReducer folds into LatestNewsState.
 * Listening starts only once reset is called and stops with dispose.
 */
package com.jaltevio.mynews.ui.latestnews

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class LatestNewsStoreFactory (
    private val storeFactory: StoreFactory,
    private val latestNewsExecutor: LatestNewsExecutor
) {

    fun createStore(): LatestNewsContract {
        return LatestNewsStoreImpl()
    }

    /**
     * The store starts in InitState with autoInit false and no bootstrapper. Under MVIKotlin it
     * must be initialised through init(), which this class exposes through the Store delegation,
     * before it handles actions.
     */
    private inner class LatestNewsStoreImpl(
        private val store: Store<LatestNewsContract.LatestNewsAction, LatestNewsContract.LatestNewsState, LatestNewsContract.LatestNewsEffect> = storeFactory.create<LatestNewsContract.LatestNewsAction, Unit, LatestNewsMsg, LatestNewsContract.LatestNewsState, LatestNewsContract.LatestNewsEffect>(
            "LatestNewsStore",
            false,
            LatestNewsContract.LatestNewsState.InitState,
            null,
            { latestNewsExecutor },
            StateReducer
        )
    ) : LatestNewsContract, Store<LatestNewsContract.LatestNewsAction, LatestNewsContract.LatestNewsState, LatestNewsContract.LatestNewsEffect> by store {

        private var job: Job? = null


        override fun reset() {
            // Each call cancels the previous collector and launches a new one on the executor's
            // coroutine context; only the latest job is kept for dispose().
            job?.cancel()
            job = CoroutineScope(latestNewsExecutor.coroutineContext()).launch {
                // The filter passes only Result and SubscriptionActive, so the else branch below
                // is never taken. collectLatest cancels a still-running handler when a newer event
                // arrives.
                ArticleEventBus.observeAll()
                    .filter { it is ArticleEvent.Result || it is ArticleEvent.SubscriptionActive }
                    .collectLatest { articleEvent ->
                        when (articleEvent) {
                            is ArticleEvent.SubscriptionActive -> {
                                accept(LatestNewsContract.LatestNewsAction.RefreshAfterSubscriptionAction)
                            }
                            is ArticleEvent.Result -> {
                                accept(LatestNewsContract.LatestNewsAction.ShowContentAction)
                            }
                            else -> {}
                        }
                    }
            }
        }

        // Only stops listening to update events; the underlying store is left as it is.
        override fun dispose() {
            job?.cancel()
        }

    }

    /**
     * Turns each message into the next state. Error wraps its throwable in a new ErrorState.
     * AdvertsEnhanced is the only branch that reads the current state.
     */
    private object StateReducer : Reducer<LatestNewsContract.LatestNewsState, LatestNewsMsg> {
        override fun LatestNewsContract.LatestNewsState.reduce(
            msg: LatestNewsMsg
        ): LatestNewsContract.LatestNewsState {
            return when (msg) {
                is LatestNewsMsg.Init,
                is LatestNewsMsg.NoLogged -> {
                    LatestNewsContract.LatestNewsState.DefaultState
                }
                is LatestNewsMsg.Migrated -> {
                    LatestNewsContract.LatestNewsState.MigratedUserState
                }
                is LatestNewsMsg.NoContent -> {
                    LatestNewsContract.LatestNewsState.NoContentState
                }
                is LatestNewsMsg.Content -> {
                    msg.toContentState()
                }
                is LatestNewsMsg.AdvertsEnhanced -> {
                    // Adverts only fill a list that is already shown.
                    if (this is LatestNewsContract.LatestNewsState.ContentState) {
                        // Sets featuredArticles and articles on the current ContentState and
                        // returns it. In any other state, such as LoadingState, the message is
                        // dropped and the state stays as it is.
                        apply {
                            featuredArticles = msg.teasers
                            articles = msg.adverts
                        }
                    } else {
                        this
                    }
                }
                is LatestNewsMsg.Loading -> {
                    LatestNewsContract.LatestNewsState.LoadingState
                }
                is LatestNewsMsg.Error -> {
                    LatestNewsContract.LatestNewsState.ErrorState(msg.error)
                }
                is LatestNewsMsg.RefreshAfterSubscription -> {
                    // Unlike Content, this branch goes straight to ContentState with no
                    // hasSelectedTopics or empty-list check, so an empty teaser list still gives
                    // ContentState.
                    LatestNewsContract.LatestNewsState.ContentState.apply {
                        featuredArticles = msg.teasers
                        articles = msg.cachedAdverts
                    }
                }
            }
        }

        /**
         * Topic selection is checked first. With hasSelectedTopics false the result is
         * DefaultState whatever the teasers. With it true, an empty list gives NoContentState,
         * while three teasers give ContentState with those three as featuredArticles and
         * cachedAdverts as articles.
         */
        private fun LatestNewsMsg.Content.toContentState(): LatestNewsContract.LatestNewsState {
            return if (hasSelectedTopics) {
                when {
                    teasers.isEmpty() ->
                        LatestNewsContract.LatestNewsState.NoContentState
                    else -> {
                        LatestNewsContract.LatestNewsState.ContentState.apply {
                            featuredArticles = teasers
                            articles = cachedAdverts
                        }
                    }
                }
            } else {
                LatestNewsContract.LatestNewsState.DefaultState
            }
        }
    }
}
