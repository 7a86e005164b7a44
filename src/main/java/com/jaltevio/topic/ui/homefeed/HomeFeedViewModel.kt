/*
 * Owns the home feed store for one screen and connects it to the fragment. The store is built with
 * a logging wrapper around the default factory. onViewCreated binds state and labels to the view,
 * maps view actions to store intents, and starts bus forwarding. onCleared later stops the
 * forwarding and destroys the store, so the store outlives individual views until the ViewModel is
 * cleared.
 */
package com.jaltevio.topic.ui.homefeed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import subscription.SubscriptionRepository

internal class HomeFeedViewModel(
    homeFeedExecutor: HomeFeedExecutor,
    private val subscriptionAccessor: SubscriptionRepository
) : ViewModel() {

    private val store: FeedStore = HomeFeedStoreFactory(
        storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        homeFeedExecutor = homeFeedExecutor
    ).create(subscriptionAccessor = subscriptionAccessor)

    /**
     * Click intents receive a flag computed at click time: for an article with
     * subscriptionRequired true, an unsubscribed user gives true and a subscribed user gives
     * false.
     */
    private val stateMapper: (HomeFeedAction) -> FeedStore.Intent = { action ->
        when (action) {
            is HomeFeedAction.TeaserClicked -> FeedStore.Intent.TeaserClicked(action.teaserArticleClick, checkArticleSubscription(action.teaserArticleClick.articleUi.subscriptionRequired))
            is HomeFeedAction.SavedArticleClicked -> FeedStore.Intent.SavedArticleClicked(action.teaserArticleClick, checkArticleSubscription(action.teaserArticleClick.articleUi.subscriptionRequired))
            is HomeFeedAction.TagClicked -> FeedStore.Intent.TagClicked(action.teaserArticleClick, checkArticleSubscription(action.teaserArticleClick.articleUi.subscriptionRequired))
            is HomeFeedAction.CommentsClicked -> FeedStore.Intent.CommentsClicked(action.teaserArticleClick)
            HomeFeedAction.RemoveAdsClicked -> FeedStore.Intent.RemoveAds
            is HomeFeedAction.ContinueToTopicClicked -> FeedStore.Intent.ContinueToTopic(action.topicKey, action.topicName, action.position)
            HomeFeedAction.Pause -> FeedStore.Intent.Pause
            HomeFeedAction.Resume -> FeedStore.Intent.Resume
            HomeFeedAction.Refresh -> FeedStore.Intent.Refresh
            is HomeFeedAction.TrackHeaderDisplayed -> FeedStore.Intent.TrackHeaderDisplayed(action.topicKey)
        }
    }

    // True when the article needs a subscription the user does not have
    private fun checkArticleSubscription(isArticleSubscriptionRequired: Boolean): Boolean =
        !subscriptionAccessor.isSubscribed() && isArticleSubscriptionRequired

    fun onViewCreated(view: HomeFeedFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts these bindings when the given lifecycle is created and stops them
        // when it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { label ->
                view.handleSideEffect(label)
            }
            // Each view action passes through stateMapper before it reaches store.accept.
            view.events
                .map { action -> stateMapper(action) } bindTo store
            // This runs each time onViewCreated binds a new view; start() cancels the earlier
            // collector first, so only one collector remains.
            store.start()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The event collector is cancelled, then the store itself is destroyed.
        store.dispose()
        store.destroy()
    }

    companion object {

        fun provideFactory(
            assistedFactory: HomeFeedViewModelFactory,
            subscriptionAccessor: SubscriptionRepository
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The assisted factory's result is returned whatever modelClass is requested, cast
                // unchecked to T.
                return assistedFactory.create(subscriptionAccessor = subscriptionAccessor) as T
            }
        }
    }
}
