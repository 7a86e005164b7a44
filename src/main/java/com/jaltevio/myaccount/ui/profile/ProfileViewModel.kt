/*
 * Owns the profile store for a ViewModel's lifetime and connects it to a ProfileFragment. States
 * and labels flow to the view, and view events are mapped into store intents. The store is built
 * with a logging factory around the default one, and it is disposed when the ViewModel is cleared.
 */
package com.jaltevio.myaccount.ui.profile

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

class ProfileViewModel(profileExecutor: ProfileExecutor) : ViewModel() {

    private val store = ProfileStoreProvider(
        storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
        profileExecutor = profileExecutor,
    ).createStore()

    fun bind(view: ProfileFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them when it
        // is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.presentLabel(it) }
            // Each view event becomes a store intent through stateMapper before it reaches the
            // store.
            view.events.map { stateMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store lives as long as the ViewModel, so it is disposed here and not when the view
        // is unbound.
        store.dispose()
    }

    private val stateMapper: (ProfileEvent) -> ProfileStore.ProfileIntent = {
        when (it) {
            // Dismissing the profile sends Load, which only publishes the Idle label.
            ProfileEvent.ProfileDismissed -> ProfileStore.ProfileIntent.Load
            is ProfileEvent.EmailUsButtonClicked ->
                ProfileStore.ProfileIntent.EmailUsButtonClicked(
                    emailContent = it.emailContent,
                )
            is ProfileEvent.AccountDeleted -> ProfileStore.ProfileIntent.AccountDeleted(it.userInfo)
        }
    }
}
