/*
 * Owns the forgot-password store for the lifetime of the ViewModel and connects it to a fragment.
 * The store is built with the injected executor through a logging factory that wraps the default
 * factory. bind feeds store states into the view and sends the view's events, mapped to intents,
 * into the store. onCleared disposes the store.
 */
package com.jaltevio.auth.ui.forgotpassword

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.Intent
import kotlinx.coroutines.flow.map

class ForgotPasswordViewModel(
    forgotPasswordExecutor: ForgotPasswordExecutor
) : ViewModel() {
    private val store =
        ForgotPasswordFeature(com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()), forgotPasswordExecutor)
            .createStore()

    // Maps the view's events to store intents
    private val stateMapper: (ForgotPasswordAction) -> ForgotPasswordContract.Intent = { action ->
        when (action) {
            is ForgotPasswordAction.ResetPasswordClicked -> Intent.ResetPassword(action.email)
            ForgotPasswordAction.BackClicked -> Intent.Dismiss
        }
    }

    fun bind(view: ForgotPasswordFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY keeps both bindings active from the given lifecycle's create to its
        // destroy. After destroy they stop, so a new view must call bind again.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view

            view.events.map { stateMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the store and cancels the executor's scope, including any reset request
        // that is still running.
        store.dispose()
    }
}
