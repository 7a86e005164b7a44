/*
 * Owns one topic store for the whole ViewModel lifetime, so the store outlives views that are
 * recreated. The store is built when the ViewModel is constructed, through a logging wrapper
 * around the default factory, and creation runs its initial refresh. Each onViewCreated binds
 * states, labels and mapped view events for the lifetime of that view, and the bus listener is
 * started only the first time. onCleared sends Destroy and then disposes the store.
 */
package com.jaltevio.topic.ui.page

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import app.content.repository.AppConfig
import kotlinx.coroutines.flow.map
import subscription.SubscriptionRepository

class TopicViewModel(
    topicExecutor: TopicExecutor,
    private val configRepository: AppConfig,
    private val topicKey: String,
    private val isSubscriptionRequired: Boolean,
    private val subscriptionAccessor: SubscriptionRepository
) : ViewModel() {

    companion object {
        /**
         * modelClass is ignored. The unchecked cast holds only when the requested class is the
         * type that createPage returns.
         */
        fun provideFactory(
            assistedFactory: TopicPageFactory,
            topicKey: String,
            isSubscriptionRequired: Boolean,
            subscriptionAccessor: SubscriptionRepository,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.createPage(
                    topicKey,
                    isSubscriptionRequired,
                    subscriptionAccessor
                ) as T
            }
        }
    }

    private val store = TopicStoreFactory(
        com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        topicExecutor
    ).create(
        topicKey = topicKey,
        isSubscriptionRequired = isSubscriptionRequired,
        subscriptionAccessor = subscriptionAccessor
    )

    /**
     * This flag lives in the ViewModel, so it persists across view bindings.
     */
    private var isListeningToTopicUpdates = false

    /**
     * This is true only when the user is not subscribed, the page or the article requires a
     * subscription, and reading mode is on. Example: not subscribed, page not required, article
     * required, reading mode on gives true. Being subscribed gives false in every case.
     */
    private fun needsSubscription(isArticleSubscriptionRequired: Boolean): Boolean {
        return !subscriptionAccessor.isSubscribed() &&
            (isSubscriptionRequired || isArticleSubscriptionRequired) &&
            configRepository.isReadingMode
    }

    fun onViewCreated(view: TopicFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps these bindings from the view lifecycle's create until its destroy,
        // so each new view binds again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // Every view event is mapped to an intent before the store receives it.
            view.events.map { stateMapper(it) } bindTo store
            // The event bus listener is started once per store, so a recreated view reuses it
            // until the store is disposed.
            if (!isListeningToTopicUpdates) {
                isListeningToTopicUpdates = true
                store.listenToTopicUpdateEvents()
            }
        }
    }

    /**
     * Click events compute the subscription gate at the moment of the click, from the clicked
     * article's flag.
     */
    private val stateMapper: PageEvent.() -> TopicIntent = {
        when (this) {
            is PageEvent.Refresh -> TopicIntent.ForceRefresh(force)
            is PageEvent.TagClicked -> TopicIntent.TeaserTagClicked(
                teaserArticleClick, needsSubscription(
                    teaserArticleClick.articleUi.subscriptionRequired
                )
            )
            PageEvent.Pause -> TopicIntent.Pause
            PageEvent.Resume -> TopicIntent.Resume
            is PageEvent.PercentageViewed -> TopicIntent.ScrollDepthChanged(
                percentage
            )
            is PageEvent.TeaserClicked -> TopicIntent.TeaserArticleClicked(
                teaserArticleClick, needsSubscription(
                    teaserArticleClick.articleUi.subscriptionRequired
                )
            )
            is PageEvent.CommentsClicked -> TopicIntent.OptionSelected(
                teaserArticleClick
            )
            is PageEvent.SavedArticleClicked -> TopicIntent.ArticleClicked(
                teaserArticleClick
            )
            is PageEvent.RemoveAdsClicked -> TopicIntent.RemoveAds
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Destroy is accepted while the store is still alive, so the executor can handle it before
        // dispose.
        store.accept(TopicIntent.Destroy)
        store.dispose()
    }

}
