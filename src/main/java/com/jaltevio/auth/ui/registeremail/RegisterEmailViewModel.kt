/*
 * Creates the registration store once per view model, so the store outlives view re-creation.
 * onViewCreated connects store states and labels to the fragment and the fragment's events to the
 * store. onCleared disposes the store when the view model ends.
 */
package com.jaltevio.auth.ui.registeremail

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import kotlinx.coroutines.flow.map

/** Holds the registration store across view re-creation and binds it to each view of RegisterEmailFragment. */
class RegisterEmailViewModel(registerEmailExecutor: RegisterEmailExecutor) : ViewModel() {

    /**
     * LoggingStoreFactory wraps the default factory, so the store's traffic is logged.
     */
    private val store = RegisterEmailStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), registerEmailExecutor).createStore()

    fun onViewCreated(view: RegisterEmailFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps the bindings active from the view's creation until its destruction,
        // then drops them; the next view binds afresh.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleLabel(it) }
            // Each view intent is converted before reaching the store, which accepts only its own
            // Intent type.
            view.events.map { toStoreIntent(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store lives exactly as long as the view model, so it is released here.
        store.dispose()
    }

    // The view's intents mirror the store's case for case.
    private fun toStoreIntent(intent: RegisterEmailIntent): RegisterEmailStore.Intent = when (intent) {
        is RegisterEmailIntent.InitValues -> RegisterEmailStore.Intent.InitValues(intent.initValues)
        is RegisterEmailIntent.InitPage -> RegisterEmailStore.Intent.InitPage(intent.page)
        is RegisterEmailIntent.StoreValues -> RegisterEmailStore.Intent.StoreValues(intent.values)
        is RegisterEmailIntent.RegisterClicked -> RegisterEmailStore.Intent.RegisterClicked(intent.values)
        // Back and Dismiss are objects, matched by identity rather than by type.
        RegisterEmailIntent.Back -> RegisterEmailStore.Intent.Back
        RegisterEmailIntent.Dismiss -> RegisterEmailStore.Intent.Dismiss
    }
}
