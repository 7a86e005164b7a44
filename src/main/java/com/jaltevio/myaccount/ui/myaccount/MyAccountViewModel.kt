package com.jaltevio.myaccount.ui.myaccount

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.map

/**
 * The store is created once per ViewModel, so it outlives view recreation; each new view binds to
 * the same store.
 */
internal class MyAccountViewModel(
    myAccountExecutor: MyAccountExecutor
) : ViewModel() {

    // Create the store from its factory and the executor
    private val store = MyAccountStoreFactory(
        com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        myAccountExecutor
    ).createStore()

    // Map the incoming UI events (user interactions) to Intents which are handled by the store.
    private val intentMapper: (MyAccountEvent) -> MyAccountStore.Intent2 = StateMapper

    // Binds the fragment to the store for the given lifecycle.
    fun onViewCreated(view: MyAccountFragment, lifecycle: Lifecycle) {
        // Bindings are recreated for each view lifecycle, so a recreated Fragment is never left
        // bound to the old store connections.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            // Bind the states from the store to the Fragment.
            store.states bindTo view

            // Bind the labels from the store (side effects) to the Fragment.
            store.labels bindTo { view.handleSideEffect(it) }

            // Bind the events from the Fragment to the store.
            // map() turns each UI event into an Intent.
            view.events.map { intentMapper(it) } bindTo store
        }
    }

    /**
     * The store is disposed only here, after the ViewModel itself is cleared, not when a view is
     * destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        store.dispose()
    }
}
