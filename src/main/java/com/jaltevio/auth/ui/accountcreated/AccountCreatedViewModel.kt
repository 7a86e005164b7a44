/*
 * Keeps the account-created store for the ViewModel's lifetime and binds it to a fragment. States
 * go to the view, labels go to the view's handleLabel, and view events are mapped to intents and
 * sent into the store. Each binding follows the given lifecycle from create to destroy. The store
 * is disposed only in onCleared, so it outlives each binding.
 */
package com.jaltevio.auth.ui.accountcreated

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import kotlinx.coroutines.flow.map
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory

class AccountCreatedViewModel(
    accountCreatedExecutor: AccountCreatedExecutor,
) : ViewModel() {

    // Translates view events into store intents
    private val eventMapper: (AccountCreatedUiEvent) -> AccountCreatedIntent = {
        when (it) {
            AccountCreatedUiEvent.CloseTapped -> AccountCreatedIntent.CloseClicked
            is AccountCreatedUiEvent.ResendClicked ->
                AccountCreatedIntent.ResendClicked(it.email)

            AccountCreatedUiEvent.ContinueTapped ->
                AccountCreatedIntent.ContinueClicked
        }
    }

    /**
     * The store is built once, when the ViewModel is constructed, and the logging factory wraps
     * the default one so that store activity is logged.
     */
    private val store = AccountCreatedStoreFactory(LoggingStoreFactory(DefaultStoreFactory()), accountCreatedExecutor)
        .createStore()

    /**
     * Each call makes a new binder tied to the passed lifecycle, which starts on create and stops
     * on destroy.
     */
    fun onViewCreated(view: AccountCreatedFragment, lifecycle: Lifecycle) {
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states.bindTo(view)
            store.labels.bindTo { view.handleLabel(it) }
            view.events.map(eventMapper).bindTo(store)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the store ends the executor's coroutine scope, which cancels any close or
        // resend work that is still running.
        store.dispose()
    }
}
