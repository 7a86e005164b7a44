/*
 * Handles the account-created screen's intents for an MVIKotlin store. Close clears stored login
 * data on ioContext and then publishes a back label. Resend publishes a home label and then calls
 * the account service on ioContext, turning the result into a message. Continue dispatches a reset
 * message straight away. Coroutine work switches back to mainContext before it dispatches or
 * publishes.
 */
package com.jaltevio.auth.ui.accountcreated

import auth.AccountService
import auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedIntent
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedLabel
import com.jaltevio.auth.ui.accountcreated.AccountCreatedStore.AccountCreatedState
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success

class AccountCreatedExecutor(
    private val authRepository: AccountService,
    private val loginRepository: LoginRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<
        AccountCreatedIntent,
        Unit,
        AccountCreatedState,
        AccountCreatedMessage,
        AccountCreatedLabel,
        >(mainContext) {

    override fun executeIntent(
        intent: AccountCreatedIntent,
        getState: () -> AccountCreatedState
    ) {
        when (intent) {
            // Close runs on ioContext because clear() suspends, and the NavigateBack label is
            // published only after clear() returns.
            AccountCreatedIntent.CloseClicked -> scope.launch(
                ioContext
            ) {
                clearAndRestartRegistration()
            }

            is AccountCreatedIntent.ResendClicked -> resendVerificationEmail(intent.email)
            AccountCreatedIntent.ContinueClicked -> dispatch(AccountCreatedMessage.Reset)
        }
    }

    private fun resendVerificationEmail(email: String) {
        // The home label is published before the request starts, so the screen may navigate away
        // before the ResendSucceeded or Error message arrives.
        publish(AccountCreatedLabel.NavigateHome)

        scope.launch(ioContext) {
            val result = authRepository.requestPasswordReset(email)
            // A Failure's exception is cast to AuthException before it becomes an Error message,
            // and a Success becomes ResendSucceeded.
            when (result) {
                is Failure -> dispatchOnMainContext(AccountCreatedMessage.Error(result.exception as AuthException))
                is Success -> dispatchOnMainContext(AccountCreatedMessage.ResendSucceeded)
            }
        }
    }

    private suspend fun clearAndRestartRegistration() {
        loginRepository.clear()
        withContext(mainContext) {
            publish(AccountCreatedLabel.NavigateBack)
        }
    }

    /**
     * Every message dispatched from inside an ioContext coroutine goes through here, so dispatch
     * runs on mainContext.
     */
    private suspend fun dispatchOnMainContext(message: AccountCreatedMessage) {
        withContext(mainContext) {
            dispatch(message)
        }
    }
}
