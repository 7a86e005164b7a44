/*
 * Messages the executor sends to the reducer; each one maps to exactly one AccountCreatedState.
 */
package com.jaltevio.auth.ui.accountcreated

import com.jaltevio.domain.model.auth.AuthException

sealed class AccountCreatedMessage {
    object Reset: AccountCreatedMessage()
    data class Error(val authException: AuthException): AccountCreatedMessage()
    object ResendSucceeded: AccountCreatedMessage()
}
