/*
 * Creates the email login store through the given factory, with Idle as its first state and a
 * reducer that turns each executor message into the state of the same name.
 */
package com.jaltevio.auth.ui.loginemail

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory

/** Builds the email login store from its executor. */
internal class LoginEmailComponent(
    private val storeFactory: StoreFactory,
    private val loginEmailExecutor: LoginEmailExecutor,
) {
    /**
     * The anonymous object delegates every Store member to the factory-made store, so the result
     * can be typed as LoginEmailStore; the executor factory returns the same executor instance
     * each time.
     */
    fun createStore(): LoginEmailStore =
        object : LoginEmailStore, Store<LoginEmailStore.Intent, LoginEmailStore.State, LoginEmailStore.Label> by storeFactory.create(
            name = "LoginEmailStore",
            initialState = LoginEmailStore.State.Idle,
            executorFactory = { loginEmailExecutor },
            reducer = LoginEmailReducer,
        ) {}

    /**
     * The current state is ignored, so every message replaces the state entirely.
     */
    private object LoginEmailReducer : Reducer<LoginEmailStore.State, LoginEmailMsg> {
        override fun LoginEmailStore.State.reduce(msg: LoginEmailMsg): LoginEmailStore.State = when (msg) {
            is LoginEmailMsg.Show -> LoginEmailStore.State.Show(msg.usernameFilled, msg.rememberMeState)
            is LoginEmailMsg.Error -> LoginEmailStore.State.Error(msg.authException)
            is LoginEmailMsg.Logged -> LoginEmailStore.State.Logged(msg.userInfo)
        }
    }
}
