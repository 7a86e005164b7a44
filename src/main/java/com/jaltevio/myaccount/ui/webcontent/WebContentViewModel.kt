/*
 * Owns the web content store for the ViewModel's lifetime and connects it to WebContentFragment.
 * The store is built with a logging wrapper around the default factory. bind sends states and
 * labels to the view and passes the view's events, mapped to intents, into the store. onCleared
 * disposes the store when the ViewModel is cleared.
 */
package com.jaltevio.myaccount.ui.webcontent

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.myaccount.ui.webcontent.WebContentStore.Intent
import kotlinx.coroutines.flow.map

class WebContentViewModel(webContentExecutor: WebContentExecutor) : ViewModel() {
    private val store =
        WebContentStoreFactory(com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()), webContentExecutor)
            .createStore()

    // Maps view events to store intents.
    private val intentMapper: WebContentEvent.() -> Intent = {
        when (this) {
            is WebContentEvent.SetupScreen -> Intent.SetupScreen(policyType)
            WebContentEvent.Close -> Intent.Close
            WebContentEvent.Back -> Intent.Back
            WebContentEvent.Retry -> Intent.Retry
        }
    }

    fun bind(view: WebContentFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY connects the bindings when the lifecycle is created and drops them when
        // it is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { label -> view.render(label) }
            view.events.map { intentMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }
}
