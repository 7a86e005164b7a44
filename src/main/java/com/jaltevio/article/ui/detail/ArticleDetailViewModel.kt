/*
 * Connects an article detail fragment to an MVIKotlin store. Store states go to the view, store
 * labels go to the view's side-effect handler, and view events are mapped to store events and fed
 * back in. The store is built lazily from the SavedStateHandle, with a logging factory wrapped
 * around the default one. It is started once, after the first set of bindings exists. Because the
 * store belongs to the ViewModel, it outlives view recreation and is disposed only when the
 * ViewModel is cleared.
 */
package com.jaltevio.article.ui.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2 as ArticleDetailStore
import com.jaltevio.domain.model.ArticleUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map

internal class ArticleDetailViewModel(
    articleDetailExecutor: ArticleDetailExecutor,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * "articleUi" must be in the saved state, or the !! throws on first access to store. A saved
     * "topicKey" wins over the article's own topicKey. autoInit = false leaves starting the store
     * to bindView.
     */
    private val store: ArticleDetailStore by lazy {
        val articleUi: ArticleUi = savedStateHandle["articleUi"]!!
        val factory = ArticleDetailStoreFactory(com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()), articleDetailExecutor)
        val currentTopicAdIdFromSavedState: String? = savedStateHandle["topicKey"]
        factory.create(articleUi, currentTopicAdIdFromSavedState ?: articleUi.topicKey, autoInit = false)
    }

    private val intentMapper = IntentMapper()

    /**
     * Lives with the ViewModel, so when a recreated view calls bindView again, init is not called
     * a second time.
     */
    private var started = false

    /**
     * Sends its event straight to the store, without going through the view events or
     * intentMapper.
     */
    fun dismissDetail() {
        store.accept(ArticleDetailStore.ArticleDetailEvent.Started)
    }

    fun bindView(
        view: ArticleDetailFragment,
        lifecycle: Lifecycle,
    ) {
        // Bindings start at lifecycle create and stop at destroy, so events arriving before create
        // are not delivered; they collect at once, so the first resume reaches the store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY, Dispatchers.Main.immediate) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            // Every DetailEvent passes through intentMapper before it reaches the store.
            view.events
                .map(intentMapper::invoke) bindTo store

            // Start the store only once all bindings are in place, at the first view's binding
            if (!started) {
                started = true
                store.init()
            }
        }
    }

    /**
     * The store outlives individual views, so it is disposed here, not when a view's lifecycle is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }

    /**
     * A stateless function object that bindView uses to translate each UI DetailEvent into one
     * store event.
     */
    class IntentMapper : (DetailEvent) -> ArticleDetailStore.ArticleDetailEvent {
        /**
         * Branches that carry data copy the UI event's fields into the matching store event.
         * Branches without a payload map to store events that take no arguments.
         */
        override fun invoke(uiEvent: DetailEvent): ArticleDetailStore.ArticleDetailEvent = when (uiEvent) {
            is DetailEvent.Resume -> ArticleDetailStore.ArticleDetailEvent.Resume(
                uiEvent.displayBlurredBackground,
                uiEvent.isWelveRixArticle
            )
            is DetailEvent.Pause -> ArticleDetailStore.ArticleDetailEvent.Pause(
                uiEvent.percentage,
                uiEvent.isActivityResumed
            )
            is DetailEvent.Destroy -> ArticleDetailStore.ArticleDetailEvent.Retry
            is DetailEvent.FetchTaboolaRecommendations ->
                ArticleDetailStore.ArticleDetailEvent.BackPressed
            is DetailEvent.LoadAds -> ArticleDetailStore.ArticleDetailEvent.LoadAds(
                uiEvent.currentTopicAdId
            )
            is DetailEvent.AuthorsBlockClicked -> {
                ArticleDetailStore.ArticleDetailEvent.AuthorsBlockClicked(
                    uiEvent.authors
                )
            }
            is DetailEvent.GalleryClicked -> {
                ArticleDetailStore.ArticleDetailEvent.GalleryClicked(
                    uiEvent.articleLightContent
                )
            }
            is DetailEvent.LeadMediaTagClicked ->
                ArticleDetailStore.ArticleDetailEvent.LeadMediaTagClicked(
                    uiEvent.view
                )
            is DetailEvent.MoreTagsClicked -> ArticleDetailStore.ArticleDetailEvent.MoreTagsClicked(
                uiEvent.tag
            )
            is DetailEvent.JwVideoClicked -> ArticleDetailStore.ArticleDetailEvent.JwVideoClicked(
                uiEvent.articleLightContent
            )
            is DetailEvent.LeadMediaClicked ->
                ArticleDetailStore.ArticleDetailEvent.Refresh
            is DetailEvent.OpenCommentsClicked ->
                ArticleDetailStore.ArticleDetailEvent.Dismissed
            is DetailEvent.YouTubeClicked -> ArticleDetailStore.ArticleDetailEvent.YouTubeClicked(
                uiEvent.articleLightContent
            )
            is DetailEvent.ShareContentClicked ->
                ArticleDetailStore.ArticleDetailEvent.ShareContentClicked(
                    shareArticleTitleString = uiEvent.shareArticleTitleString,
                    shareIdTypeString = uiEvent.shareIdTypeString
                )
            is DetailEvent.SubscriptionTriggerClicked ->
                ArticleDetailStore.ArticleDetailEvent.SubscriptionTriggerClicked(
                    uiEvent.trigger
                )
            is DetailEvent.RefreshArticle ->
                ArticleDetailStore.ArticleDetailEvent.Shown
            is DetailEvent.RequestTextToSpeech ->
                ArticleDetailStore.ArticleDetailEvent.Closed
            is DetailEvent.RefreshWhenRequestTextToSpeechEvent ->
                ArticleDetailStore.ArticleDetailEvent.RefreshAfterRequestTextToSpeech(
                    uiEvent.articleId,
                    uiEvent.textToSpeechState
                )
            is DetailEvent.SavedArticleClicked ->
                ArticleDetailStore.ArticleDetailEvent.Started
        }
    }
}
