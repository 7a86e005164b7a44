/*
 * Holds the email login store inside an Android ViewModel, so the store survives fragment view
 * recreation. The store is built by LoginEmailComponent on a logging factory wrapped around the
 * default one. onViewCreated connects store states and labels to the fragment and feeds mapped
 * view events into the store. onCleared disposes the store when the ViewModel itself goes away.
 */
package com.jaltevio.auth.ui.loginemail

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

internal class LoginEmailViewModel(
    loginEmailExecutor: LoginEmailExecutor,
) : ViewModel() {
    private val store =
        LoginEmailComponent(
            storeFactory = LoggingStoreFactory(DefaultStoreFactory()),
            loginEmailExecutor = loginEmailExecutor,
        ).createStore()

    fun onViewCreated(
        view: LoginEmailFragment,
        lifecycle: Lifecycle,
    ) {
        // The bindings start when the passed lifecycle is created and stop when it is destroyed,
        // so each new view gets fresh bindings to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo {
                view.handleLabel(it)
            }
            // Each view event becomes a store intent with the same fields; stateMapper is set at
            // construction, before any view can call onViewCreated.
            view.events.map { stateMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposal happens here, not on view destroy, so store state lasts across view recreation
        // until the ViewModel is cleared.
        store.dispose()
    }

    // Maps view events to store intents
    private val stateMapper: LoginEmailIntent.() -> LoginEmailStore.Intent = {
        when (this) {
            is LoginEmailIntent.LoginClicked ->
                LoginEmailStore.Intent.LoginClicked(
                    email = email,
                    password = password,
                    ssoEventOrigin = ssoEventOrigin,
                    loginActivityRepository = loginActivityRepository,
                )

            is LoginEmailIntent.SetupLoginParameters -> LoginEmailStore.Intent.SetupLoginParameters(loginParams)
        }
    }
}
