/*
 * Builds an MVIKotlin store from the given executor and connects it to a fragment, sending states
 * and labels to the view and turning view events into store intents. A separate coroutine listens
 * on the article event bus and sends RefreshData into the same store whenever an article-read
 * event arrives. The store lives as long as the view model and is disposed in onCleared, while the
 * view bindings follow the lifecycle passed to bind.
 */
package com.jaltevio.welverix.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class WelveRixViewModel(
    welveRixExecutor: WelveRixExecutor,
) : ViewModel() {

    private val store: WelveRixStore = WelveRixStoreProvider(
        storeFactory = DefaultStoreFactory(),
        welveRixExecutor = welveRixExecutor
    ).create()

    /**
     * Maps each view event to the matching intent. The when is exhaustive, so a new event subtype
     * needs a branch here.
     */
    private val intentMapper: (WelveRixViewEvent) -> WelveRixStore.WelveRixIntent = { action ->
        when (action) {
            is WelveRixViewEvent.ArticleClicked -> WelveRixStore.WelveRixIntent.ArticleClicked(action.position)
            is WelveRixViewEvent.CommentClicked -> WelveRixStore.WelveRixIntent.CommentClicked(action.position)
            is WelveRixViewEvent.TagClicked -> WelveRixStore.WelveRixIntent.TagClicked(action.articleUi)
            is WelveRixViewEvent.SavedArticleClicked -> WelveRixStore.WelveRixIntent.SavedArticleClicked(action.articleUi, action.position)
            WelveRixViewEvent.RefreshData -> WelveRixStore.WelveRixIntent.RefreshData
        }
    }

    init {
        // Reload the digest whenever one of its articles has been read
        viewModelScope.launch {
            ArticleEventBus.flow()
                .filter { it is ArticleEvent.WelveRixArticleReadEvent }
                .collectLatest {
                    store.accept(WelveRixStore.WelveRixIntent.RefreshData)
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    fun bind(view: WelveRixFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts these bindings on create and stops them on destroy, so every call
        // to bind sets them up again for that view.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleLabel(it) }
            view.actions.map { intentMapper(it) } bindTo store
        }
    }
}
