/*
 * bind is called once per fragment view with that view's lifecycle; the store itself lives until
 * onCleared disposes it.
 */
package com.jaltevio.myaccount.ui.feedback

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

/** Holds the feedback store and binds each new view of FeedbackFragment to it: its taps in, the store's labels out. */
class FeedbackViewModel(feedbackExecutor: FeedbackExecutor) : ViewModel() {

    /**
     * LoggingStoreFactory wraps the default factory, so the store's traffic is logged.
     */
    private val store = FeedbackStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), feedbackExecutor).createStore()

    fun bind(view: FeedbackFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY ties both bindings to the view's create and destroy.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.labels bindTo { view.handleLabel(it) }
            // States are not bound, because the fragment only reacts to labels.
            view.events bindTo store
        }
    }

    override fun onCleared() {
        store.dispose()
    }
}
