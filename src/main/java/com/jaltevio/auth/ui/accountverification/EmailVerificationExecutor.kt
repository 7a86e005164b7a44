package com.jaltevio.auth.ui.accountverification

import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success
import auth.AccountService

class EmailVerificationExecutor(
    val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher,
    private val authRepository: AccountService
) : CoroutineExecutor<EmailVerification.Intent, EmailVerificationUiAction, EmailVerification.State, EmailVerificationState, Nothing>(mainContext) {

    // Set once the verification request has been started, so it runs only once unless it fails
    private var verificationStarted = false

    /**
     * A Reset action sets the view state back to Initial; it does not clear verificationStarted.
     */
    override fun executeAction(action: EmailVerificationUiAction, getState: () -> EmailVerification.State) {
        when (action) {
            EmailVerificationUiAction.Reset -> dispatch(EmailVerificationState.Initial)
        }
    }

    override fun executeIntent(
        intent: EmailVerification.Intent,
        getState: () -> EmailVerification.State
    ) {
        when (intent) {
            is EmailVerification.Intent.VerifyEmail -> verify(intent.token)
        }
    }

    /**
     * Duplicate VerifyEmail intents are ignored once one has started, even with a different token,
     * until a Failure result allows another attempt.
     * The flag is read and set on the calling thread, before any coroutine runs.
     */
    private fun verify(token: String) {
        if (verificationStarted) {
            return
        }
        verificationStarted = true

        scope.launch {
            // The account call runs on the IO dispatcher, and each result is dispatched back on
            // the main dispatcher.
            withContext(ioContext) {
                authRepository.verifyAccount(token).let {  result ->
                    if (result is Success) {
                        withContext(mainContext) {
                            dispatch(EmailVerificationState.Error.Success)
                        }
                    }
                    // A Failure result's error is cast to AuthException, so an error of any other
                    // type throws ClassCastException here. A result that is neither Success nor
                    // Failure dispatches nothing.
                    if (result is Failure<*>) {
                        withContext(mainContext) {
                            verificationStarted = false
                            dispatch(EmailVerificationState.Error.Failure(result.error as AuthException))
                        }
                    }
                }
            }
        }
    }
}
