/*
 * Raw UI events from the account-created screen; ResendClicked carries an email.
 */
package com.jaltevio.auth.ui.accountcreated

sealed class AccountCreatedUiEvent {
    data class ResendClicked(val email: String) : AccountCreatedUiEvent()
    object ContinueTapped: AccountCreatedUiEvent()
    object CloseTapped: AccountCreatedUiEvent()
}
