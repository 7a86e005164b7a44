/*
 * Serializable sealed hierarchy in which only the forgot-password and account-created entries
 * carry data, namely the email they concern.
 */
package com.jaltevio.domain.model.auth

import java.io.Serializable

/** Where the sign-in flow starts: its entry screen, the email login, forgot password for an email, or account created. */
sealed class AuthEntry : Serializable {
    data object Default : AuthEntry()
    data object LoginEmail : AuthEntry()
    data class ForgotPassword(val email: String) : AuthEntry()
    data class AccountCreated(val email: String) : AuthEntry()
}
