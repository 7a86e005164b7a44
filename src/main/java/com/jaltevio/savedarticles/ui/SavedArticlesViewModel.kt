/*
 * The store is created once with the view model, and bind connects each new view for that view's
 * lifecycle. Store states feed the view, store labels go to handleSideEffect, and view events,
 * mapped by toIntent, feed the store. onSsoEventReceived and onStarted send intents straight to
 * the store without a view. Only onCleared disposes the store.
 */
package com.jaltevio.savedarticles.ui

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.savedarticles.ui.SavedArticlesStore.Intent2
import kotlinx.coroutines.flow.map

/**
 * The saved-articles screen's view model: holds the store and binds it to each new view of
 * SavedArticlesFragment; view intents map one to one onto the store's.
 */
class SavedArticlesViewModel internal constructor(storeFactory: SavedArticlesStoreFactory) : ViewModel() {

    /**
     * Created with the view model, so its state outlives the views that bind to it.
     */
    private val store = storeFactory.createStore()

    fun bind(view: SavedArticlesFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY connects when the lifecycle is created and disconnects when it is
        // destroyed, so each view gets its own binding.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { it.toIntent() } bindTo store
        }
    }

    /** A sign-in or sign-out anywhere makes the list load again for whoever is signed in now. */
    fun onSsoEventReceived() = store.accept(Intent2.LoginStatusUpdated)

    /** The screen started again, for example back from an article opened from the list. */
    fun onStarted() = store.accept(Intent2.UpdatedFromArticleDetailIntent)

    /**
     * Each user intent maps to the store intent of the same meaning; the clicked or removed
     * position passes through unchanged.
     */
    private fun UserIntent.toIntent(): Intent2 = when (this) {
        UserIntent.LoginStatusUpdated -> Intent2.LoginStatusUpdated
        UserIntent.UpdatedFromArticleDetailUserIntent -> Intent2.UpdatedFromArticleDetailIntent
        is UserIntent.ArticleClicked -> Intent2.ArticleClicked(position)
        is UserIntent.TagClicked -> Intent2.TagClicked(position)
        is UserIntent.CommentClicked -> Intent2.CommentClicked(position)
        is UserIntent.RemoveSavedArticleUserIntent -> Intent2.RemoveSavedArticleIntent(position)
        UserIntent.UndoRemoveSavedArticleUserIntent -> Intent2.UndoRemoveSavedArticleIntent
    }

    override fun onCleared() {
        // The store outlives bound views, so it is disposed here, when the view model is cleared.
        store.dispose()
    }
}
