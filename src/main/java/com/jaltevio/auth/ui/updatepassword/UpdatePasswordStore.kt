/*
 * Public contract of the password-update store. It has one intent carrying the reset token, both
 * passwords and the error texts to show. Its states are idle, loading, or a result, and it emits
 * one label.
 */
package com.jaltevio.auth.ui.updatepassword

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Intent
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.Label
import com.jaltevio.auth.ui.updatepassword.UpdatePasswordStore.State
import com.jaltevio.domain.model.auth.AuthException

interface UpdatePasswordStore : Store<Intent, State, Label> {

    /**
     * The error texts travel in the intent, so the executor builds its failures from whatever text
     * the view supplies.
     */
    sealed class Intent {
        data class ResetPassword(
            val token: String,
            val password: String,
            val confirmPassword: String,
            val notMatchingErrorText: String,
            val notEmptyErrorText: String
        ) : Intent()
    }

    /**
     * Has the same shape as UpdatePasswordMsg: a success-or-failure result, plus loading and idle.
     */
    sealed class State {
        sealed class ResultState : State() {
            object Success : ResultState()
            data class Failure(val authException: AuthException) : ResultState()
        }

        object LoadingState : State()
        object IdleState : State()
    }

    /**
     * Published at the start of every ResetPassword intent, before any validation.
     */
    sealed class Label {
        object ResetSubmitted : Label()
    }

}
