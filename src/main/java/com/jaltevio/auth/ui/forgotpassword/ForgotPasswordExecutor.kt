/*
 * Runs the forgot-password intents for an MVIKotlin store and turns them into ForgotPasswordMsg
 * values. A reset dispatches a message at once. It then calls AccountService.checkEmailAvailable
 * on the IO dispatcher and sends a Success result to onSuccess and a Failure result to onError.
 * Both helpers record an analytics event and then switch back to the main dispatcher before
 * dispatching, because the store expects its messages on the main context. Dismiss dispatches
 * right away and makes no network call.
 */
package com.jaltevio.auth.ui.forgotpassword

import analytics2.AuthEvents
import auth.AccountService
import auth.AuthExceptionType
import logging.report
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.auth.ui.forgotpassword.ForgotPasswordContract.Intent
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success

class ForgotPasswordExecutor(
    val authRepository: AccountService,
    private val analytics: AuthEvents,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<ForgotPasswordContract.Intent, Nothing, ForgotPasswordContract.State, ForgotPasswordMsg, Nothing>(
    mainContext = mainContext
) {
    override fun executeIntent(
        intent: ForgotPasswordContract.Intent,
        getState: () -> ForgotPasswordContract.State
    ) {
        when (intent) {
            is Intent.ResetPassword -> {
                dispatch(ForgotPasswordMsg.ResetPasswordSucceeded)
                // The coroutine runs in the executor's scope, so disposing the store cancels a
                // request that is still in flight.
                scope.launch(ioContext) {
                    val result = authRepository.checkEmailAvailable(intent.email)
                    if (result is Success) {
                        onSuccess()
                    }
                    if (result is Failure) {
                        onError(result.exception as AuthException)
                    }
                }
            }
            Intent.Dismiss -> dispatch(ForgotPasswordMsg.ScreenOpened)
        }
    }

    private suspend fun onSuccess() {
        analytics.onLoginStarted()
        withContext(mainContext) { dispatch(ForgotPasswordMsg.ResetPasswordLoading) }
    }

    private suspend fun onError(authException: AuthException) {
        // This analytics event fires for every failure, still on the IO dispatcher, before the
        // branch below runs.
        analytics.onAuthErrorShown(authException.type)
        withContext(mainContext) {
            // The missing-email, missing-account and missing-parameter types dispatch
            // ResetPasswordDismissed and are not reported. Any other type dispatches GenericError
            // and is also passed to report().
            when (authException.type) {
                AuthExceptionType.ERROR_EMAIL_NOT_EXIST,
                AuthExceptionType.ACCOUNT_DOES_NOT_EXIST,
                AuthExceptionType.MISSED_REQUIRED_PARAM -> {
                    dispatch(ForgotPasswordMsg.ResetPasswordDismissed)
                }
                else -> {
                    dispatch(ForgotPasswordMsg.GenericError(authException))
                    authException.report()
                }
            }
        }
    }
}
