/*
 * Builds the home feed MVI store and wraps it in a FeedStore that also listens to the global
 * article event bus. On creation it reads the subscription state once, which seeds both the
 * initial State and the bootstrap intent. The shared HomeFeedExecutor handles intents, and the
 * reducer folds its messages into State. start() must be called before bus events are forwarded as
 * intents. dispose() stops only that forwarding, while destroy() disposes the underlying store.
 */
package com.jaltevio.topic.ui.homefeed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import com.arkivanov.mvikotlin.rx.Disposable
import com.arkivanov.mvikotlin.rx.Observer
import subscription.SubscriptionRepository

internal class HomeFeedStoreFactory(
    private val storeFactory: StoreFactory,
    private val homeFeedExecutor: HomeFeedExecutor
) {

    /**
     * With autoInit false, the caller must call init() before the bootstrapper's load intent is
     * dispatched.
     */
    fun create(subscriptionAccessor: SubscriptionRepository, autoInit: Boolean = true): FeedStore =
        HomeFeedStore(subscriptionAccessor, autoInit)

    private class SubscriptionBootstrapper(
        private val isSubscriptionActive: Boolean
    ) : CoroutineBootstrapper<HomeFeedIntent>() {
        // Dispatches a single load intent carrying the subscription flag read when the store was
        // created, not a live value.
        override fun invoke() = dispatch(HomeFeedIntent.LoadTopicsBootstrapIntent(isSubscriptionActive))
    }

    private object HomeFeedReducer : Reducer<FeedStore.State, HomeFeedState> {
        /**
         * Only RefreshAfterSubscription leaves isLoading and the item lists untouched; it changes
         * the subscription flag alone.
         */
        override fun FeedStore.State.reduce(msg: HomeFeedState): FeedStore.State =
            when (msg) {
                is HomeFeedState.TeasersResult -> copy(
                    isLoading = false,
                    adTeaserItems = msg.adTeaserItems,
                    homeFeedItems = msg.homeFeedItems,
                    teaserItems = msg.teaserItems
                )

                is HomeFeedState.RefreshAfterSubscription ->
                    copy(isSubscriptionActive = msg.isSubscriptionActive)

                is HomeFeedState.Error -> copy(
                    isLoading = false,
                    error = msg.error,
                )

                // Loading clears any earlier error, and both TeasersResult and Error clear
                // isLoading.
                HomeFeedState.Loading -> copy(isLoading = true, error = null)
            }
    }

    private inner class HomeFeedStore(
        subscriptionAccessor: SubscriptionRepository,
        autoInit: Boolean
    ) : FeedStore {

        /**
         * Holds the bus collector launched by start(); it stays null until start() is first
         * called.
         */
        private var updateJob: Job? = null

        /**
         * The initial state and the bootstrapper each call isSubscribed() separately, so both
         * reflect the value at construction time.
         */
        private val store =
            storeFactory.create(
                "HomeFeedStore",
                autoInit,
                FeedStore.State(isSubscriptionActive = subscriptionAccessor.isSubscribed()),
                SubscriptionBootstrapper(subscriptionAccessor.isSubscribed()),
                {
                    // Every executor request gets this same injected instance, whose mainContext
                    // also runs the event collector in start().
                    homeFeedExecutor
                },
                HomeFeedReducer
            )

        // Forwards subscription and home feed update events from the event bus to the store
        override fun start() {
            // Cancelling the previous collector keeps repeated start() calls from forwarding each
            // bus event more than once.
            updateJob?.cancel()
            updateJob =
                CoroutineScope(homeFeedExecutor.mainContext).launch {
                    // collectLatest cancels the handling of an earlier event if a newer one
                    // arrives before that handling finishes.
                    ArticleEventBus.events
                        .filter { event ->
                            event is ArticleEvent.SubscriptionActive ||
                                event is ArticleEvent.HomeFeedUpdateEvent
                        }
                        .collectLatest { event ->
                            when (event) {
                                is ArticleEvent.SubscriptionActive -> accept(FeedStore.Intent.SubscriptionUpdated(event.active))
                                is ArticleEvent.HomeFeedUpdateEvent -> {
                                    // Refresh is sent only while the job stored in updateJob is
                                    // active, so nothing is forwarded once dispose() has cancelled
                                    // it.
                                    if (updateJob?.isActive == true) {
                                        accept(FeedStore.Intent.RefreshTopics)
                                    }
                                }
                                else -> Unit
                            }
                        }
                }
        }

        override fun states(observer: Observer<FeedStore.State>): Disposable =
            store.states(observer)

        override fun labels(observer: Observer<FeedStore.Label>): Disposable =
            store.labels(observer)

        /**
         * Disposes the MVIKotlin store itself; the bus collector keeps running unless dispose() is
         * also called.
         */
        override fun destroy() = store.dispose()

        override val state: FeedStore.State get() = store.state

        override val isDisposed: Boolean get() = store.isDisposed

        override fun init() = store.init()

        override fun dispose() {
            this.updateJob?.cancel()
        }

        override fun accept(intent: FeedStore.Intent) {
            store.accept(intent)
        }
    }
}
