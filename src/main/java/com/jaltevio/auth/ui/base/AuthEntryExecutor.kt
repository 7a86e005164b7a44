/*
 * Drives the authentication entry screen's store by turning intents into labels, repository calls
 * and LoginState dispatches. Screen-level intents publish a label and change no state. Social
 * login runs in two halves: the intent's LoginSource starts the chosen network, and a collector
 * started by ObserveSocialLogin picks up the matching dialog result from ArticleEventBus. It then
 * saves the tokens, fetches the user info and dispatches LoggedIn or Error. Repository work runs
 * on ioContext, and every state dispatch goes back through mainContext, so a result is only
 * handled while the ObserveSocialLogin collector is running.
 */
package com.jaltevio.auth.ui.base

import analytics2.AuthEvents
import auth.AccessToken
import auth.LoginRepository
import auth.LoginSource
import auth.RefreshToken
import auth.SocialNetworkSource
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.auth.ui.base.AuthEntryStore.Intent
import com.jaltevio.auth.ui.base.AuthEntryStore.Label
import com.jaltevio.auth.ui.base.AuthEntryStore.State
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import article.events.ArticleEventBus
import article.events.ArticleEvent as CoAppEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Result
import result.Success
import result.get
import authmodel.SocialNetwork

/** The entry screen takes no bootstrap actions. */
internal typealias Action = Unit

/**
 * mainContext serves both as the executor's own dispatcher and as the target of
 * dispatchOnMainContext, while ioContext carries repository and analytics calls.
 */
internal class AuthEntryExecutor(
    private val socialProvidersRepository: SocialNetworkSource,
    private val loginRepository: LoginRepository,
    private val analytics: AuthEvents,
    private val mainContext: CoroutineDispatcher,
    val ioContext: CoroutineDispatcher
) : CoroutineExecutor<Intent, Action, State, LoginState, Label>(mainContext) {
    override fun executeAction(action: Action, getState: () -> State) {
        // no-op
    }

    /**
     * Initialise, Back, Retry and Cancel only publish a label, and FacebookLogin and GoogleLogin
     * only forward the network to the LoginSource carried in the intent, leaving the result to the
     * observer.
     */
    override fun executeIntent(intent: Intent, getState: () -> State) {
        when (intent) {
            Intent.Initialise -> {
                publish(Label.Dismissed)
            }

            is Intent.FacebookLogin ->
                startSocialLogin(SocialNetwork.FACEBOOK, intent.loginActivityRepository)

            is Intent.GoogleLogin ->
                startSocialLogin(SocialNetwork.GOOGLE, intent.loginActivityRepository)

            Intent.Back ->
                publish(Label.Closed)

            Intent.Retry ->
                publish(Label.Loaded)

            Intent.Cancel ->
                publish(Label.Navigate)

            is Intent.ObserveSocialLogin ->
                observeSocialLogin(intent.ssoEventOrigin)

            Intent.Refresh ->
                onEmailRegisterResult()
        }
    }

    /**
     * The callers run inside ioContext, so this switch is what puts each dispatch on the main
     * dispatcher.
     */
    private suspend fun dispatchOnMainContext(state: LoginState) {
        withContext(mainContext) { dispatch(state) }
    }

    /**
     * Each call launches a new collector, so sending ObserveSocialLogin twice handles every dialog
     * result twice. The button setup below starts at once rather than after the first event,
     * because launch returns without waiting.
     */
    private fun observeSocialLogin(origin: SsoEventOrigin) {
        scope.launch {
            ArticleEventBus.events()
                .filter { it is CoAppEvent.LoginDialogActivityResult }
                .collectLatest { result ->
                    (result as CoAppEvent.LoginDialogActivityResult)
                        .run {
                            // Only a finished login dialog with the expected codes is handled
                            if (requestCodeValue == 200 && resultCodeValue == 2) {
                                onSocialLoginResult(
                                    data = dataValue,
                                    ssoEventOrigin = origin
                                )
                            }
                        }
                }
        }
        setupSocialButtons()
    }

    /**
     * Sent by Refresh; only a Success dispatches LoggedIn with the flag false, and a Failure
     * dispatches nothing.
     */
    private fun onEmailRegisterResult() {
        scope.launch {
            withContext(ioContext) {
                val result = loginRepository.currentUserInfo()
                if (result is Success) {
                    result.value.let {
                        analytics.trackLogin(it, AccountType.EMAIL)
                        dispatchOnMainContext(LoginState.LoggedIn(it, false))
                    }
                }
            }
        }
    }

    /**
     * The Error state is dispatched before the error type is logged to analytics.
     */
    private suspend fun onLoginError(error: AuthException) {
        dispatchOnMainContext(
            LoginState.Error(error, false)
        )
        analytics.onAuthErrorLogged(error.toErrorType())
    }

    /**
     * Runs inside collectLatest, so a newer dialog result cancels this call while it is still
     * saving tokens or fetching user info.
     */
    private suspend fun onSocialLoginResult(data: android.content.Intent?, ssoEventOrigin: SsoEventOrigin) {
        val accessTokenStr =
            data?.getStringExtra("accesstoken") ?: ""

        val accessToken = AccessToken(accessTokenStr)

        val refreshTokenStr =
            data?.getStringExtra("refreshtoken") ?: ""

        val refreshToken = RefreshToken(refreshTokenStr)

        // Tokens are stored before fetchUserInfo, which is called with the same access token.
        loginRepository.saveTokens(accessToken, refreshToken)
        val result = loginRepository.fetchUserInfo(accessToken)
        if (result is Success) {
            val info = result.value
            // Launching in scope rather than continuing inline keeps the follow-up out of
            // collectLatest's cancellation once the fetch has finished.
            scope.launch(ioContext) {
                onSocialLoginSuccess(
                    Success(info),
                    ssoEventOrigin
                )
            }
        }
        if (result is Failure) {
            val error = result.error
            scope.launch(ioContext) {
                onLoginError(
                    error as AuthException
                )
            }
        }
    }

    /**
     * The result is saved with its origin before LoggedIn is dispatched; the flag here is true,
     * while the Refresh path uses false.
     */
    private suspend fun onSocialLoginSuccess(
        result: Result<UserInfo, Throwable>,
        ssoEventOrigin: SsoEventOrigin
    ) {
        loginRepository.saveLoginResult(result, ssoEventOrigin)
        analytics.onLogoutTracked()
        dispatchOnMainContext(
            LoginState.LoggedIn(result.get(), true)
        )
    }

    private fun startSocialLogin(
        socialNetwork: SocialNetwork,
        loginActivityRepository: LoginSource
    ) {
        loginActivityRepository.selectSocialNetwork(socialNetwork)
    }

    /**
     * A Failure still dispatches SocialNetworks, with an empty list, so the screen always receives
     * a provider state.
     */
    private fun setupSocialButtons() {
        scope.launch {
            withContext(ioContext) {
                when (val result = socialProvidersRepository.fetchSocialNetworks()) {
                    is Success -> {
                        result.value.let {
                            dispatchOnMainContext(LoginState.SocialNetworks(it))
                        }
                    }
                    is Failure -> {
                        dispatchOnMainContext(LoginState.SocialNetworks(emptyList()))
                    }
                }
            }
        }
    }
}
