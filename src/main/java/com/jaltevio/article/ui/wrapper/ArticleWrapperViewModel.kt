/*
 * Creates the article wrapper store from navigation arguments held in SavedStateHandle, keeps the
 * pager position in saved state, and connects the store to a fragment. The store is built in a
 * property initializer, so it exists before the init block runs. Its starting position is the
 * saved pager position, else the teaser position, else 0. onViewCreated ties the store to one
 * view's lifecycle, while the store itself lives until onCleared disposes it.
 */
package com.jaltevio.article.ui.wrapper

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.flow.map

/**
 * Holds the article wrapper store, shown either as a single article or as a pager of articles.
 */
class ArticleWrapperViewModel(
    articleWrapperExecutor: ArticleWrapperExecutor,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * LoggingStoreFactory wraps the default factory, so store activity is logged. A missing topic
     * key or name becomes an empty string, and a missing article id and article model together put
     * the store in pager mode. If nothing was saved and the teaser position is 3, the store starts
     * at 3.
     */
    private val store = ArticleWrapperFactory(
        storeFactory = com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        articleWrapperExecutor,
    ).createStore(
        articleId = savedStateHandle.get<String>(KEY_ARGS_ARTICLE_ID),
        articleUi = savedStateHandle.get<ArticleUi>(KEY_ARGS_ARTICLE_UI),
        topicKey = savedStateHandle.get<String>(KEY_ARGS_TOPIC_KEY).orEmpty(),
        topicName = savedStateHandle.get<String>(KEY_ARGS_TOPIC_NAME).orEmpty(),
        initialPosition = savedStateHandle.get<Int>(KEY_SAVE_STATE_PAGER_POSITION)
            ?: savedStateHandle.get<Int>(KEY_ARGS_TEASER_POSITION)
            ?: 0
    )

    /**
     * The setter mirrors every assignment into saved state, so the position survives process
     * recreation. The store reads that key only at construction, so later assignments change what
     * the next instance starts at, not the running store.
     */
    var pagerPosition: Int? = null
        set(value) {
            field = value
            savedStateHandle[KEY_SAVE_STATE_PAGER_POSITION] = value
        }

    init {
        // This goes through the setter, so the key is always written, as the teaser position (or 0)
        // when nothing was saved.
        pagerPosition = savedStateHandle.get<Int>(KEY_SAVE_STATE_PAGER_POSITION)
            ?: savedStateHandle.get<Int>(KEY_ARGS_TEASER_POSITION)
            ?: 0
    }

    /**
     * Maps each view event one to one onto the store intent of the same name and copies its fields
     * across.
     */
    private val intentMapper: ArticleWrapperEvent.() -> ArticleWrapperStore.ArticleWrapperIntent = {
        when (this) {
            ArticleWrapperEvent.RetryRequest -> ArticleWrapperStore.ArticleWrapperIntent.RetryRequest
            is ArticleWrapperEvent.OpenAuthorsView -> ArticleWrapperStore.ArticleWrapperIntent.OpenAuthorsView(authors)
            is ArticleWrapperEvent.SetCurrentPagerPosition -> ArticleWrapperStore.ArticleWrapperIntent.SetCurrentPagerPosition(currentPagerPosition)
            is ArticleWrapperEvent.ArticleSelected -> ArticleWrapperStore.ArticleWrapperIntent.ArticleSelected(
                articleUi = articleUi,
                isDarkTheme = isDarkTheme,
            )
            ArticleWrapperEvent.TrackPaywallDismissed -> ArticleWrapperStore.ArticleWrapperIntent.TrackPaywallDismissed
            ArticleWrapperEvent.TrackPaywallSubscribePressed -> ArticleWrapperStore.ArticleWrapperIntent.TrackPaywallSubscribePressed
            is ArticleWrapperEvent.TrackPaywallDisplayed -> ArticleWrapperStore.ArticleWrapperIntent.TrackPaywallDisplayed(count)
        }
    }

    /**
     * Each call creates a new binder tied to the given lifecycle. States, labels and mapped events
     * flow only between its create and destroy, so a recreated view can bind again to the same
     * store.
     */
    fun onViewCreated(view: ArticleWrapperFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { intentMapper.invoke(it) } bindTo store
        }
    }

    /**
     * The store is disposed only here, so it outlives view recreation and dies with the view
     * model.
     */
    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * The argument keys must match the names the caller puts into the arguments. The saved-state
     * key is separate so a saved position can take priority over the teaser position.
     */
    companion object {
        private const val KEY_ARGS_ARTICLE_ID = "articleId"
        private const val KEY_ARGS_ARTICLE_UI = "articleUi"
        private const val KEY_ARGS_TOPIC_KEY = "topicKey"
        private const val KEY_ARGS_TOPIC_NAME = "topicName"
        private const val KEY_ARGS_TEASER_POSITION = "teaserPosition"
        private const val KEY_SAVE_STATE_PAGER_POSITION = "article_pager_position"
    }
}
