/*
 * Owns the store for the ViewModel's lifetime and wires it to the fragment. Store states flow to
 * the view, labels go to render, and fragment events become store intents. Bindings follow the
 * lifecycle passed to bindView, while the store lives until onCleared.
 */
package com.jaltevio.auth.ui.updatepassword

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Intent
import kotlinx.coroutines.flow.map

class UpdatePasswordViewModel constructor(
    updatePasswordExecutor: UpdatePasswordExecutor
) : ViewModel() {

    /**
     * Built once per ViewModel through a logging-wrapped default factory, so it outlives any
     * single fragment view.
     */
    private val store =
        UpdatePasswordFeature(com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()), updatePasswordExecutor)
            .createStore()

    // Maps the fragment's UI intents to store intents
    private val stateMapper: UpdatePasswordFragment.Intent.() -> Intent = {
        when (this) {
            is UpdatePasswordFragment.Intent.ResetPasswordIntent -> {
                // Copies each fragment field one-to-one into the store intent.
                Intent.ResetPassword(
                    token,
                    password,
                    confirmPassword,
                    notMatchingErrorText,
                    notEmptyErrorText
                )
            }
        }
    }

    fun bindView(view: UpdatePasswordFragment, lifecycle: Lifecycle) {
        // CREATE_DESTROY starts the bindings on create and stops them on destroy, so a recreated
        // fragment can bind again to the same store.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo {
                view.render(it)
            }
            // Each fragment event is mapped before it reaches the store.
            view.events.map { stateMapper(it) } bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The bindings end with the view lifecycle, so disposing here releases the store itself.
        store.dispose()
    }
}
