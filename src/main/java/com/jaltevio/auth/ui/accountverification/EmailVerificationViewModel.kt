/*
 * Creates an MVIKotlin store from the executor, using a logging-wrapped default store factory, and
 * connects it to the verification fragment. onViewCreated binds store states to the view and binds
 * the view's events, mapped to intents, to the store. These bindings last for the lifecycle's
 * create-to-destroy span. The store lives as long as the ViewModel and is disposed in onCleared.
 */
package com.jaltevio.auth.ui.accountverification

import androidx.lifecycle.ViewModel
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.states
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EmailVerificationViewModel(
    emailVerificationExecutor: EmailVerificationExecutor
): ViewModel() {

    private val store: EmailVerification = EmailVerificationStoreProvider(
        com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory(com.arkivanov.mvikotlin.main.store.DefaultStoreFactory()),
        emailVerificationExecutor
    ).createStore()

    fun onViewCreated(
        view: EmailVerificationFragment,
        lifecycle: Lifecycle
    ) {
        // CREATE_DESTROY starts the bindings when the lifecycle is created and stops them when it
        // is destroyed.
        bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            // Each VerifyEmail event reaches the store as a VerifyEmail intent with the same
            // token.
            VerifyEmailFlow(view.events, this@EmailVerificationViewModel) bindTo store
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The store is built once when this ViewModel is constructed, so it is disposed only here.
        store.dispose()
    }

    /**
     * The when covers the sealed action type exhaustively, so a new action fails to compile until
     * it is mapped here.
     */
    private object ActionToStateMapper: (EmailVerificationAction) -> EmailVerification.Intent {
        override fun invoke(action: EmailVerificationAction): EmailVerification.Intent = when(action) {
            is EmailVerificationAction.VerifyEmail -> EmailVerification.Intent.VerifyEmail(action.token)
        }
    }

    private val mapper = ActionToStateMapper

    // Maps the view's events to store intents
    private class VerifyEmailFlow(
        private val flow: Flow<EmailVerificationAction>,
        private val model: EmailVerificationViewModel
    ) : Flow<EmailVerification.Intent> {
        override suspend fun collect(collector: FlowCollector<EmailVerification.Intent>) =
            flow.collect(VerifyEmailCollector(collector, model))
        private class VerifyEmailCollector(
            private val collector: FlowCollector<EmailVerification.Intent>,
            private val model: EmailVerificationViewModel
        ) : FlowCollector<EmailVerificationAction> {
            // Maps each action as it arrives and passes it on at once; nothing is buffered or
            // dropped.
            override suspend fun emit(value: EmailVerificationAction) {
                collector.emit(model.mapper(value))
            }
        }
    }
}
