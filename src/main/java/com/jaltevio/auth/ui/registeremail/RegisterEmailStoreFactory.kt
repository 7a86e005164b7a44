/*
 * Builds the email registration store through MVIKotlin's StoreFactory. The injected executor
 * emits RegisterEmailState messages, and StateReducer turns each message into the matching public
 * State.
 */
package com.jaltevio.auth.ui.registeremail

import mvi.MviViewModel
import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.StoreFactory

class RegisterEmailStoreFactory(
    private val storeFactory: StoreFactory,
    val registerEmailExecutor: RegisterEmailExecutor
) {
    /**
     * Each call builds a new store, but executorFactory hands every store the same
     * registerEmailExecutor instance.
     */
    fun createStore(): RegisterEmailStore = RegisterEmailStoreImpl(this)

    /**
     * Implements MviViewModel by delegation, forwarding every call to the store that storeFactory
     * creates with Idle as its initial state.
     */
    private class RegisterEmailStoreImpl(
        factory: RegisterEmailStoreFactory
    ) : RegisterEmailStore,
        MviViewModel<RegisterEmailStore.Intent, RegisterEmailStore.State, RegisterEmailStore.Label>
        by factory.storeFactory.create(
            name = "RegisterEmailStore",
            initialState = RegisterEmailStore.State.Idle,
            executorFactory = { factory.registerEmailExecutor },
            reducer = StateReducer
        )

    private object StateReducer : Reducer<RegisterEmailStore.State, RegisterEmailState> {
        // The current state is ignored, so each message replaces the state outright. Because the
        // when is an expression, adding a RegisterEmailState subtype without a branch here stops
        // compilation.
        override fun RegisterEmailStore.State.reduce(msg: RegisterEmailState) = when(msg) {
            is RegisterEmailState.Show -> RegisterEmailStore.State.Show(
                registerFields = msg.registerFields,
                values = msg.values,
                buttonLabel = msg.buttonLabel
            )
            is RegisterEmailState.Registered -> RegisterEmailStore.State.Registered(msg.email)
            is RegisterEmailState.Error -> RegisterEmailStore.State.Error(msg.authException)
        }
    }
}
