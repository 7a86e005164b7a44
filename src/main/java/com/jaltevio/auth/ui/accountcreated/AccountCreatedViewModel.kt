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
import o0.d_2
import p0.b_2

class AccountCreatedViewModel(
    accountCreatedExecutor: AccountCreatedExecutor,
) : ViewModel() {

    // Translates view events into store intents
    private val eventMapper: (AccountCreatedUiEvent) -> AccountCreatedIntent = {
        when (it) {
            AccountCreatedUiEvent.CloseTapped -> AccountCreatedIntent.CloseClicked
            is AccountCreatedUiEvent.ResendTapped ->
                AccountCreatedIntent.ResendClicked(it.email)

            AccountCreatedUiEvent.ContinueTapped ->
                AccountCreatedIntent.ContinueClicked
        }
    }

    /**
     * The store is built once per ViewModel, so it outlives view recreation and keeps its state
     * across configuration changes.
     */
    private val store = AccountCreatedStoreFactory(d_2(b_2()), accountCreatedExecutor)
        .createStore()

    fun onViewCreated(view: AccountCreatedFragment, lifecycle: Lifecycle) {
        // Bindings start on create and stop on destroy, so each new view gets fresh bindings to
        // the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states.bindTo(view)
            store.labels.bindTo { view.handleLabel(it) }
            view.events.map(eventMapper).bindTo(store)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here, not in the view, ties the store's life to the ViewModel.
        store.dispose()
    }
}
