/*
 * Connects the My News store to MyNewsFragment. States go to the view, labels go to its
 * handleSideEffect, and view events are mapped to intents and sent into the store.
 */
package com.jaltevio.mynews.ui.root

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.mynews.ui.root.MyNewsStore.MyNewsIntent
import kotlinx.coroutines.flow.map

/**
 * The My News root's view model (the one MyNewsViewModelKeyProvider names): holds the chip store
 * and binds it to each new view of MyNewsFragment.
 */
class MyNewsViewModel(storeFactory: MyNewsStoreFactory) : ViewModel() {

    /**
     * Made once per view model, so it survives view recreation and is disposed only in onCleared.
     */
    private val store = storeFactory.createStore()

    fun init(view: MyNewsFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the binding on the given lifecycle's create and stops it on
        // destroy; passing a view lifecycle rebinds the store for each new view.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map { it.toIntent() } bindTo store
        }
    }

    // MyNewsEvent mirrors MyNewsIntent case for case.
    private fun MyNewsEvent.toIntent(): MyNewsIntent = when (this) {
        MyNewsEvent.OpenEditEvent -> MyNewsIntent.OpenEditIntent
        MyNewsEvent.ResumeEvent -> MyNewsIntent.ResumeIntent
        MyNewsEvent.LatestNewsOpenedEvent -> MyNewsIntent.LatestNewsOpenedIntent
        MyNewsEvent.SavedArticlesOpenedEvent -> MyNewsIntent.SavedArticlesOpenedIntent
        is MyNewsEvent.SavedTopicOpenedEvent -> MyNewsIntent.SavedTopicOpenedIntent(topicKey)
    }

    override fun onCleared() {
        // Disposed only here, when the view model itself is cleared.
        store.dispose()
    }
}
