/*
 * Builds the email verification store and exposes it as the EmailVerification view model by
 * delegating that interface to the store made by the factory. The store starts in Loading, the
 * bootstrapper at once sends Reset to the executor, and the executor's EmailVerificationState
 * messages pass through Reducer to become the public states.
 */
package com.jaltevio.auth.ui.accountverification

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineBootstrapper
import mvi.MviViewModel
import com.arkivanov.mvikotlin.core.store.StoreFactory

internal class EmailVerificationStoreProvider(
    private val storeFactory: StoreFactory,
    val emailVerificationExecutor: EmailVerificationExecutor
) {

    fun createStore(): EmailVerification = object : EmailVerification,
        MviViewModel<EmailVerification.Intent, EmailVerification.State, Nothing> by storeFactory
            .create(
                name = "EmailVerificationStore",
                initialState = EmailVerification.State.Loading,
                bootstrapper = Bootstrapper(),
                executorFactory = { emailVerificationExecutor },
                reducer = Reducer
            ) {}

    private class Bootstrapper : CoroutineBootstrapper<EmailVerificationUiAction>() {
        /**
         * Dispatches the start action to the executor.
         */
        override fun invoke() = dispatch(EmailVerificationUiAction.Reset)
    }

    private object Reducer : com.arkivanov.mvikotlin.core.store.Reducer<EmailVerification.State, EmailVerificationState> {
        override fun EmailVerification.State.reduce(msg: EmailVerificationState) =
            when (msg) {
                EmailVerificationState.Initial -> EmailVerification.State.Idle
                is EmailVerificationState.Error.Failure -> EmailVerification.State.Result.Failure(msg.authException)
                EmailVerificationState.Error.Success -> EmailVerification.State.Result.Success
            }
    }
}
