/*
 * Declares the email verification screen's contract: it takes a token to verify and exposes an
 * idle, loading or success/failure result state, with no one-off labels (Nothing).
 */
package com.jaltevio.auth.ui.accountverification

import com.jaltevio.domain.model.auth.AuthException
import mvi.MviViewModel

interface EmailVerification : MviViewModel<EmailVerification.Intent, EmailVerification.State, Nothing> {

    sealed class Intent {
        data class VerifyEmail(
            val token: String
        ) : Intent()
    }

    sealed class State {
        object Idle : State()

        object Loading : State()

        sealed class Result : State() {
            object Success : Result()

            data class Failure(val authException: AuthException) : Result()
        }
    }
}
