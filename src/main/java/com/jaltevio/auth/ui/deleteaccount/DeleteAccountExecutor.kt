/*
 * Does the delete-account store's work off the main thread: the Init action loads user info
 * through LoginRepository, and a delete click calls AccountService. Each call runs on ioContext,
 * then switches back to mainContext before dispatch or publish. Successes become DeleteAccountMsg
 * values for the reducer. A failed load publishes an ErrorEffect, while a failed delete is
 * dispatched as DeleteFailed so that state keeps the user info.
 */
package com.jaltevio.auth.ui.deleteaccount

import auth.AuthExceptionType
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import result.Failure as Err
import result.Success as Ok
import result.Result
import result.getError
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.Effect
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.Intent2
import com.jaltevio.auth.ui.deleteaccount.DeleteAccountContract.State
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import auth.AccountService
import auth.LoginRepository

class DeleteAccountExecutor(
    val authRepository: AccountService,
    val loginRepository: LoginRepository,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher
) : CoroutineExecutor<Intent2, Action, State, DeleteAccountMsg, Effect>(mainContext) {

    /**
     * Init is the only action, and it triggers loading the user info.
     */
    override fun executeAction(action: Action, getState: () -> State) {
        when (action) {
            is Action.Init -> getUserInfo()
        }
    }

    override fun executeIntent(intent: Intent2, getState: () -> State) {
        when (intent) {
            is Intent2.DeleteAccountClicked -> deleteAccount(intent.userInfo)
            Intent2.ConfirmationIntent -> publishDismissed()
        }
    }

    private fun getUserInfo() {
        scope.launch(ioContext) {
            // fetchUserInfo reports its own failures as a Result; the outer Result catches anything it throws
            val userInfoResult = Result.computation { loginRepository.fetchUserInfo() }
            // An outer Ok only means nothing was thrown; the inner Result still decides whether
            // the load succeeded.
            if (userInfoResult is Ok) {
                withContext(mainContext) { handleUserInfoResult(userInfoResult.value) }
            }
            if (userInfoResult is Err) {
                // Publishes a generic error effect without dispatching, so state is left as it
                // was.
                withContext(mainContext) { handleUnexpectedError() }
            }
        }
    }

    private fun handleUnexpectedError() {
        publish(Effect.ErrorEffect(authException = AuthException.Builder(AuthExceptionType.UNEXPECTED_ERROR).build()))
    }

    /**
     * An inner Ok dispatches Initialized, and an inner Err is published as an effect carrying the
     * repository's own exception.
     */
    private fun handleUserInfoResult(userInfoResult: Result<UserInfo, Throwable>) {
        if (userInfoResult is Ok) {
            dispatch(DeleteAccountMsg.Initialized(userInfoResult.value))
        }
        if (userInfoResult is Err) {
            val ex = userInfoResult.getError() as AuthException
            publish(Effect.ErrorEffect(authException = ex))
        }
    }

    /**
     * Confirmation only resets state, and no repository call is made.
     */
    private fun publishDismissed() = dispatch(DeleteAccountMsg.Reset)

    private fun deleteAccount(userInfo: UserInfo) {
        // Published before launching, so the screen shows loading while the request runs.
        publish(Effect.LoadingEffect)
        scope.launch(ioContext) {
            val result = authRepository.updateUserInfo(userInfo)
            if (result is Ok) {
                withContext(mainContext) {
                    // The service's success value travels with the user info in the message.
                    dispatch(DeleteAccountMsg.DeleteSucceeded(userInfo, result.value))
                }
            }
            if (result is Err) {
                withContext(mainContext) {
                    dispatch(
                        DeleteAccountMsg.DeleteFailed(
                            userInfo,
                            result.error as AuthException
                        )
                    )
                }
            }
        }
    }
}
