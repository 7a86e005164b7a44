/*
 * Tracks a username save in a StateFlow for the screen to observe. saveUsername first sets a
 * validating message. It then checks availability, sets the name with the stored access token, and
 * refreshes the stored user, all on the IO dispatcher. Finally it publishes Succeeded or Failed.
 */
package com.jaltevio.auth.ui.username

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.resources.AuthStrings
import auth.AccountService
import auth.LoginRepository
import com.jaltevio.domain.model.auth.AuthException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Success
import result.flatMapSuccess

/**
 * The signed-in user's screen name: a name that is free is set with the user's access token and
 * the stored user is refreshed; a taken or refused name fails with its error.
 */
class UsernameViewModel(
    private val accountService: AccountService,
    private val loginRepository: LoginRepository,
    private val ioContext: CoroutineDispatcher,
) : ViewModel() {

    /**
     * Idle comes first; Message holds a string resource while a save runs; Completed holds the
     * save's outcome.
     */
    sealed class State {
        data object Idle : State()
        data class Message(@StringRes val message: Int) : State()
        sealed class Completed : State() {
            data object Succeeded : Completed()
            data class Failed(val authException: AuthException) : Completed()
        }
    }

    private val state = MutableStateFlow<State>(State.Idle)

    /**
     * Exposes the state as read-only; callers cannot change it.
     */
    fun observeState(): StateFlow<State> = state

    /**
     * The validating message appears before any work starts, so the screen responds at once.
     */
    fun saveUsername(username: String) {
        state.value = State.Message(AuthStrings.sso_username_validating)
        viewModelScope.launch {
            val result = withContext(ioContext) {
                // flatMapSuccess runs setNickname only if the availability check succeeded; a
                // taken name stops the chain with that failure. A null token is sent as an empty
                // string.
                val saved = accountService.checkNicknameAvailable(username)
                    .flatMapSuccess { accountService.setNickname(loginRepository.getAccessToken().orEmpty(), username) }
                // The stored user is refreshed only after a successful save; a failed fetch is
                // ignored and the save still counts as succeeded.
                if (saved is Success) {
                    (loginRepository.fetchUserInfo() as? Success)?.let { loginRepository.updateUserInfo(it.value) }
                }
                saved
            }
            // The state is set back on the caller's context once the IO block returns.
            state.value = when (result) {
                is Success -> State.Completed.Succeeded
                is Failure -> State.Completed.Failed(result.error as AuthException)
            }
        }
    }
}
