/*
 * Owns the delete-account store for the life of the view model and connects each dialog instance
 * to it. States go to the dialog, labels go to handleSideEffect, and dialog intents are mapped to
 * store intents. The store is disposed only in onCleared, so it outlives a recreated dialog.
 */
package com.jaltevio.auth.ui.deleteaccount

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.Intent2
import kotlinx.coroutines.flow.map

/** Keeps the delete account store and binds the dialog to it, its intents turned into the store's. */
class DeleteAccountViewModel(component: DeleteAccountComponent) : ViewModel() {

    /**
     * The store is created once per view model from the injected component.
     */
    private val store = component.createStore()

    internal fun bind(view: DeleteAccountDialogFragment, lifecycle: Lifecycle) {
        // With CREATE_DESTROY the bindings start at the lifecycle's create and stop at its
        // destroy, so a new dialog instance binds again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleSideEffect(it) }
            view.events.map {
                when (it) {
                    is DeleteAccountIntent.Submit -> Intent2.DeleteAccountClicked(it.userInfo)
                    DeleteAccountIntent.Cancel -> Intent2.ConfirmationIntent
                }
            } bindTo store
        }
    }

    override fun onCleared() {
        // Disposing here ends the store's work once the view model is no longer needed.
        store.dispose()
    }
}
