/*
 * Declares the MVIKotlin store contract for the account-created screen: intents come in, one
 * current state is published, and one-off labels signal navigation.
 */
package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.domain.model.auth.AuthException
import com.arkivanov.mvikotlin.core.store.Store

interface AccountCreatedStore :
    Store<
        AccountCreatedStore.AccountCreatedIntent,
        AccountCreatedStore.AccountCreatedState,
        AccountCreatedStore.AccountCreatedLabel,
        > {

    /**
     * Idle is the initial state, Error carries the failure, and Resent follows a successful
     * resend.
     */
    sealed class AccountCreatedState {
        object Idle : AccountCreatedState()
        data class Error(val authException: AuthException): AccountCreatedState()
        object Resent : AccountCreatedState()
    }

    /**
     * ResendClicked carries the email to resend to; the other two intents carry no data.
     */
    sealed class AccountCreatedIntent {
        data class ResendClicked(val email: String) : AccountCreatedIntent()
        object ContinueClicked : AccountCreatedIntent()
        object CloseClicked : AccountCreatedIntent()
    }

    /**
     * Labels are one-shot navigation signals, kept outside the state.
     */
    sealed class AccountCreatedLabel {
        object NavigateBack: AccountCreatedLabel()
        object NavigateHome: AccountCreatedLabel()
    }

}
