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
        fun provideFactory(
            assistedFactory: TopicPageFactory,
            topicKey: String,
            isSubscriptionRequired: Boolean,
            subscriptionAccessor: SubscriptionRepository,
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The requested model class is ignored; this factory always yields the page built
                // by the assisted factory, so the cast holds only when a TopicViewModel is
                // requested.
                return assistedFactory.createPage(
                    topicKey,
                    isSubscriptionRequired,
                    subscriptionAccessor
                ) as T
            }
        }
    }

    /**
     * One store per view model, so the store outlives view recreation and is released only in
     * onCleared.
     */
    private val store = TopicStoreFactory(
        com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        topicExecutor
    ).create(
        topicKey = topicKey,
        isSubscriptionRequired = isSubscriptionRequired,
        subscriptionAccessor = subscriptionAccessor
    )

    private fun needsSubscription(isArticleSubscriptionRequired: Boolean): Boolean {
        // A paywall is needed only with no active subscription, when the topic or the article
        // needs one, and only in reading mode; for example an inactive subscription, a free topic,
        // a paid article and reading mode give true.
        return !subscriptionAccessor.isSubscriptionActive &&
            (isSubscriptionRequired || isArticleSubscriptionRequired) &&
            configRepository.isReadingMode
    }

    fun onViewCreated(view: TopicFragment, lifecycle: Lifecycle) {
        // Bindings run from view creation to destruction, so each new view binds again to the same
        // store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { stateMapper(it) } bindTo store
            // This runs on every bind, so each recreated view starts another event bus listener
            // and only the newest job is kept for dispose.
            store.listenToTopicUpdateEvents()
        }
    }

    private val stateMapper: PageEvent.() -> PlayerController.PlayerListener = {
        when (this) {
            is PageEvent.Refresh -> PlayerController.PlayerListener.Refresh(force)
            is PageEvent.TagClicked -> PlayerController.PlayerListener.TagClicked(
                teaserArticleClick, needsSubscription(
                    teaserArticleClick.article.isSubscriptionRequired
                )
            )
            PageEvent.Pause -> PlayerController.PlayerListener.Pause
            PageEvent.Resume -> PlayerController.PlayerListener.Resume
            is PageEvent.PercentageViewed -> PlayerController.PlayerListener.PercentageViewed(
                percentage
            )
            is PageEvent.TeaserClicked -> PlayerController.PlayerListener.TeaserClicked(
                teaserArticleClick, needsSubscription(
                    teaserArticleClick.article.isSubscriptionRequired
                )
            )
            is PageEvent.CommentsClicked -> PlayerController.PlayerListener.CommentsClicked(
                teaserArticleClick
            )
            is PageEvent.SavedArticleClicked -> PlayerController.PlayerListener.SavedArticleClicked(
                teaserArticleClick, isSubscriptionRequired = teaserArticleClick.article.isSubscriptionRequired
            )
            is PageEvent.RemoveAdsClicked -> PlayerController.PlayerListener.RemoveAdsClicked
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stop is sent before dispose so the store can handle it while the topic listener is still
        // active.
        store.accept(PlayerController.PlayerListener.Stop)
        store.dispose()
    }

}
