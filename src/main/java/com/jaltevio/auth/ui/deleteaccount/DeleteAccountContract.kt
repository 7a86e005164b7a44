/*
 * Defines the store contract for the delete-account screen: the State values the screen renders,
 * the Intent2 inputs it sends, and one-off Effect events. DeleteAccountExecutor turns intents into
 * messages that drive State, and publishes Effect values directly.
 */
package com.jaltevio.auth.ui.deleteaccount

import com.arkivanov.mvikotlin.core.store.Store
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.Effect
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.Intent2
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.State
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo

/**
 * Handles user's intents and attempts to Delete User Account.
 */
interface DeleteAccountContract :
    Store<Intent2, State, Effect> {
    sealed class State {
        object LoadingState : State()
        object IdleState : State()
        data class ShowState(val userInfo: UserInfo) : State()
        data class ErrorState(val userInfo: UserInfo, val authException: AuthException) : State()
        /**
         * result carries the value returned by the delete call on success.
         */
        data class AccountDeletedState(val userInfo: UserInfo, val result: Boolean) : State()
    }

    sealed class Intent2 {
        /**
         * Handled by dispatching a Reset message.
         */
        object ConfirmationIntent : Intent2()
        data class DeleteAccountClicked(val userInfo: UserInfo) : Intent2()
    }

    sealed class Effect {
        object LoadingEffect : Effect()
        /**
         * userInfo defaults to null, and the executor never sets it.
         */
        class ErrorEffect(val userInfo: UserInfo? = null, val authException: AuthException) :
            Effect()
    }
}
