/*
 * Builds an MVIKotlin store for one topic page and links it to the global article event bus. The
 * create method passes its arguments to the secondary constructor of the inner TopicStoreImpl.
 * That constructor asks the injected StoreFactory for a delegate store made from an initial
 * PageState, a bootstrapper that dispatches one Refresh action, the injected executor and the
 * reducer. TopicStoreImpl forwards the Store interface to that delegate. It adds a bus listener
 * that turns events into intents, and dispose tears both down in that order.
 */
package com.jaltevio.topic.ui.page

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import article.events.ArticleEvent
import article.events.ArticleEventBus
import events.matchesTopic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import subscription.SubscriptionRepository

/**
 * Every store made here gets the same executor instance, because the executor factory lambda
 * returns this field.
 */
class TopicStoreFactory(
    private val storeFactory: StoreFactory,
    private val topicExecutor: TopicExecutor
) {

    fun create(
        topicKey: String,
        isSubscriptionRequired: Boolean,
        subscriptionAccessor: SubscriptionRepository,
        autoInit: Boolean = true
    ): TopicStore {
        // The arguments are positional, so they follow the secondary constructor's order, with
        // autoInit first, not create's order.
        return TopicStoreImpl(
            autoInit,
            topicKey,
            isSubscriptionRequired,
            subscriptionAccessor
        )
    }

    /**
     * It is inner so that the secondary constructor can reach storeFactory and topicExecutor while
     * it builds the delegate. The primary constructor is private so that callers must go through
     * that path.
     */
    inner class TopicStoreImpl private constructor(
        private val topicKey: String,
        private val delegate: Store<TopicIntent, TopicStore.PageState, TopicStore.PageSideEffect>
    ) : TopicStore,
        Store<TopicIntent, TopicStore.PageState, TopicStore.PageSideEffect> by delegate {

        /**
         * The subscription status is read once for the initial state and read again for the
         * bootstrapper. With autoInit true, the delegate runs the bootstrapper during creation.
         */
        constructor(
            autoInit: Boolean,
            topicKey: String,
            isSubscriptionRequired: Boolean,
            subscriptionAccessor: SubscriptionRepository
        ) : this(
            topicKey,
            storeFactory.create(
                "TopicStore",
                autoInit,
                TopicStore.PageState(
                    topicKey = topicKey,
                    isSubscriptionRequired = isSubscriptionRequired,
                    isSubscriptionActive = subscriptionAccessor.isSubscribed()
                ),
                TopicBootstrapper(
                    topicKey,
                    subscriptionAccessor.isSubscribed()
                ),
                { topicExecutor },
                TopicReducer
            )
        )

        /**
         * Holds the bus collector started by listenToTopicUpdateEvents; it is null until then.
         */
        private var job: Job? = null

        override fun listenToTopicUpdateEvents() {
            // A fresh scope on the executor's main context is created here, so only cancelling the
            // stored job stops collection; calling this twice overwrites the job and leaves the
            // earlier collector running. It subscribes at once, before the first refresh's topic
            // update can arrive.
            job = CoroutineScope(topicExecutor.mainContext).launch(start = CoroutineStart.UNDISPATCHED) {
                // collectLatest cancels any handling of an earlier event that is still running
                // when a newer event arrives.
                ArticleEventBus.events
                    .filter { it is ArticleEvent.TopicState || it is ArticleEvent.SubscriptionActive }
                    .collectLatest { article ->
                        when (article) {
                            is ArticleEvent.SubscriptionActive -> {
                                // Subscription changes are forwarded for every topic, not only
                                // this one.
                                accept(TopicIntent.SubscriptionChanged(article.active))
                            }
                            is ArticleEvent.TopicState -> {
                                // Topic events for other keys are ignored, as are all events once
                                // the stored job is no longer active.
                                if(article.matchesTopic(topicKey) && job?.isActive == true)
                                    accept(TopicIntent.RefreshRequested(article.isLoading))
                            }
                            else -> {}
                        }
                    }
            }
        }

        // Stops the topic update listener and disposes the delegated store.
        override fun dispose() {
            // The collector is cancelled before the delegate is disposed, so no intent is sent
            // into a disposed store.
            job?.cancel()
            delegate.dispose()
        }
    }

    private class TopicBootstrapper(
        private val topicKey: String,
        private val isSubscriptionActive: Boolean,
    ) : CoroutineBootstrapper<TopicPageAction>() {
        override fun invoke() {
            // A single refresh is dispatched at init, carrying the subscription status captured at
            // construction.
            dispatch(TopicPageAction.Refresh(topicKey, isSubscriptionActive))
        }
    }

    private object TopicReducer : Reducer<TopicStore.PageState, TopicPageState> {
        /**
         * Both message types are handled, so the when needs no else. A teaser result replaces the
         * lists and topic and clears isLoading. A subscription refresh changes only the flag.
         */
        override fun TopicStore.PageState.reduce(msg: TopicPageState) = when (msg) {
            is TopicPageState.TeaserItemsResult -> {
                copy(
                    teaserItems = msg.teaserItems,
                    adTeaserItems = msg.adTeaserItems,
                    isLoading = false,
                    currentTopic = msg.currentTopic
                )
            }
            is TopicPageState.RefreshAfterSubscription -> {
                copy(isSubscriptionActive = msg.isSubscriptionActive)
            }
        }
    }
}
