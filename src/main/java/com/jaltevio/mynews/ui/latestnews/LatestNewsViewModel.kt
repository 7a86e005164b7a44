/*
 * Holds one MVIKotlin store for the latest-news screen and connects it to a LatestNewsFragment.
 * bind sends the fragment's events through eventMapper into the store, and sends store states to
 * the view and labels to handleSideEffect. The store is created with the ViewModel, started on the
 * first bind and disposed in onCleared.
 */
package com.jaltevio.mynews.ui.latestnews

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsAction
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsAction.*
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map
import subscription.SubscriptionRepository

class LatestNewsViewModel(
    latestNewsExecutor: LatestNewsExecutor,
    private val subscriptionAccessor: SubscriptionRepository
) : ViewModel() {

    init {
        vo.a_2.a.a("LatestNewsViewModel init")
    }

    /**
     * Built once during construction, so the store and its state outlive fragment recreation.
     * LoggingStoreFactory wraps DefaultStoreFactory so the store's activity is logged.
     */
    private val store = LatestNewsStoreFactory(
        storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
        latestNewsExecutor = latestNewsExecutor
    ).createStore()

    /**
     * Set on the first bind and never reset, so store.init() runs at most once per ViewModel.
     */
    private var started = false

    /**
     * Runs as each event arrives, so tag and teaser clicks see the subscription state at click
     * time rather than at bind time.
     */
    private val eventMapper: (LatestNewsEvent) -> LatestNewsAction =
        { event ->
            when (event) {
                is LatestNewsEvent.OpenEdit -> OpenEditAction(event.analyticsEvent)
                LatestNewsEvent.ShowContent -> ShowContentAction
                LatestNewsEvent.Init -> InitAction
                is LatestNewsEvent.SavedArticleClicked -> SavedArticleClickedAction(
                    event.teaserArticleClick,
                    event.teaserArticleClick.articleUi.subscriptionRequired
                )
                is LatestNewsEvent.CommentsClicked -> CommentsClickedAction(event.teaserArticleClick)
                LatestNewsEvent.RemoveAdsClicked -> RemoveAdsClickedAction
                is LatestNewsEvent.TagClicked -> TagClickedAction(
                    event.teaserArticleClick,
                    isSubscriptionRequired(event.teaserArticleClick.articleUi.subscriptionRequired)
                )
                is LatestNewsEvent.TeaserClicked -> TeaserClickedAction(
                    event.teaserArticleClick,
                    isSubscriptionRequired(event.teaserArticleClick.articleUi.subscriptionRequired)
                )
                is LatestNewsEvent.Refresh -> RefreshAction(event.analyticsEvent)
                LatestNewsEvent.Pause -> PauseAction
                LatestNewsEvent.Resume -> ResumeAction
                LatestNewsEvent.Destroy -> DestroyAction
            }
        }

    /**
     * Example: a subscribed user on an article flagged true gets false, an unsubscribed user on
     * the same article gets true, and an article flagged false gets false either way.
     */
    private fun isSubscriptionRequired(isArticleSubscriptionRequired: Boolean): Boolean {
        return !subscriptionAccessor.isSubscribed()
                && isArticleSubscriptionRequired
    }

    fun bind(view: LatestNewsFragment, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, these bindings last from the lifecycle's create to its destroy, so
        // a destroyed fragment stops getting states and labels.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view

            store.labels bindTo { view.handleSideEffect(it) }

            view.events.map { eventMapper(it) } bindTo store

            // Start the store only after all bindings are in place, at the first view's binding;
            // each later view asks for the latest news as the first one does
            if (!started) {
                started = true
                store.init()
            } else store.accept(InitAction)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the store with the ViewModel, after every fragment binding has already ended with
        // its own lifecycle.
        store.dispose()
    }
}
