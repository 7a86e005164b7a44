/*
 * Declares the forgot-password store's contract: it takes a reset or dismiss intent, exposes one
 * of four states, and publishes no labels, because its label type is Nothing.
 */
package com.jaltevio.auth.ui.forgotpassword

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.domain.model.auth.AuthException

interface ForgotPasswordContract :
    Store<ForgotPasswordContract.Intent, ForgotPasswordContract.State, Nothing> {
    sealed class State {
        object Idle : State()
        object Loading : State()
        object Success : State()
        data class Error(val errorType: ErrorType) : State()

        /**
         * An error either carries the AuthException that caused it or is Unknown, with no detail
         * attached.
         */
        sealed class ErrorType {
            data class Generic(val authException: AuthException) : ErrorType()
            object Unknown : ErrorType()
        }
    }

    sealed class Intent {
        data class ResetPassword(val email: String) : Intent()
        object Dismiss : Intent()
    }
}
