/*
 * Carries out the profile store's side effects. The Load action fetches user info on ioContext,
 * then switches back to mainContext to dispatch an Initialized view state, or to publish an error
 * label if the fetch fails. Intents either publish a label, delete the account or route to the
 * email handler. Messages it dispatches are ProfileViewState values, which the store's reducer
 * turns into state.
 */
package com.jaltevio.myaccount.ui.profile

import auth.LoginRepository
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import com.jaltevio.myaccount.ui.profile.ProfileStore.ProfileIntent.AccountDeleted
import com.jaltevio.myaccount.ui.profile.ProfileStore.ProfileIntent.EmailUsButtonClicked
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure as Err
import result.Success as Ok
import result.get
import result.getError

class ProfileExecutor(
    private val loginRepository: LoginRepository,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<ProfileStore.ProfileIntent, ProfileAction, ProfileStore.ProfileState, ProfileViewState, ProfileStore.ProfileLabel>(mainContext) {

    override fun executeAction(
        action: ProfileAction,
        getState: () -> ProfileStore.ProfileState,
    ) {
        // Load is the only action handled here; the store provider decides when it is sent.
        when (action) {
            is ProfileAction.Load -> loadUserInfo()
        }
    }

    override fun executeIntent(
        intent: ProfileStore.ProfileIntent,
        getState: () -> ProfileStore.ProfileState,
    ) {
        when (intent) {
            // The Load intent does not fetch again; it only publishes the Idle label.
            ProfileStore.ProfileIntent.Load -> publish(ProfileStore.ProfileLabel.Idle)
            is EmailUsButtonClicked -> sendEmail(intent.emailContent)
            is AccountDeleted -> onAccountDeleted(intent.userInfo)
        }
    }

    private fun loadUserInfo() {
        scope.launch(ioContext) {
            val result = loginRepository.getUserInfo()
            when (result) {
                is Ok<*> -> {
                    // Dispatch happens on mainContext, the dispatcher the executor was built with,
                    // rather than on the IO dispatcher used for the fetch.
                    withContext(mainContext) {
                        dispatch(
                            ProfileViewState.Initialized(result.get()!!),
                        )
                    }
                }
                is Err<*> -> {
                    // The failure is cast to AuthException so its type can be carried in the label
                    // for the view.
                    val failure = result.getError() as AuthException
                    val type = failure.getAuthException()
                    // Like the success branch, this label is published after switching back to
                    // mainContext.
                    withContext(mainContext) {
                        publish(ProfileStore.ProfileLabel.DisplayUserFetchingError(type))
                    }
                }
            }
        }
    }

    private fun onAccountDeleted(userInfo: UserInfo) {
        // The delete runs in its own coroutine, and the executor does not wait for it or check its
        // result.
        scope.launch {
            loginRepository.deleteUserAccount(userInfo)
        }
        // The view state resets to Initial right away, before the delete has finished.
        dispatch(ProfileViewState.Initial)
    }

    private fun sendEmail(content: EmailContent) {
        TODO()
    }
}
