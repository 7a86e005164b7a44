/*
 * Drives the email login screen's store by turning intents into state messages and one-off labels.
 * A setup intent saves the given login parameters and shows the prefilled email and remember-me
 * state. A login intent first publishes a dismiss label and rebuilds the parameters. It then runs
 * the login source on the IO dispatcher, saves the returned tokens and fetches user info through
 * the repository. Both outcomes are reported, then sent back to the store on the main dispatcher,
 * with analytics alongside.
 */
package com.jaltevio.auth.ui.loginemail

import analytics2.AuthEvents
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.jaltevio.domain.model.auth.AccountType
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.LoginParams
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import logging.ErrorReporter
import auth.LoginRepository
import auth.LoginSource
import result.Failure
import result.Success

internal class LoginEmailExecutor(
    private val analytics: AuthEvents,
    private val loginRepository: LoginRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : CoroutineExecutor<LoginEmailStore.Intent, Unit, LoginEmailStore.State, LoginEmailMsg, LoginEmailStore.Label>(
        mainContext,
    ) {
    /**
     * Shared by both intent paths and unset until the first setup or login intent, so
     * buildLoginParams checks isInitialized before reading it.
     */
    private lateinit var loginParams: LoginParams

    override fun executeIntent(
        intent: LoginEmailStore.Intent,
        getState: () -> LoginEmailStore.State,
    ) {
        when (intent) {
            is LoginEmailStore.Intent.SetupLoginParameters -> applyLoginParams(intent.loginParams)
            is LoginEmailStore.Intent.LoginClicked ->
                login(
                    intent.email,
                    intent.password,
                    intent.ssoEventOrigin,
                    intent.loginActivityRepository,
                )
        }
    }

    private fun onError(e: AuthException) {
        // The caller is the login coroutine on the IO dispatcher, so the message is sent through a
        // separate coroutine on the main dispatcher; analytics and error reporting below run right
        // away on the calling thread, possibly before the message arrives.
        scope.launch(mainContext) { // runOnUiThread
            dispatch(LoginEmailMsg.Error(e))
        }
        analytics.onAuthErrorLogged(e.errorType)
        ErrorReporter.report(e)
    }

    private suspend fun onSuccess(userInfo: UserInfo) {
        // Same pattern as onError: the dispatch goes to the main dispatcher, while the analytics
        // call stays on the IO coroutine.
        scope.launch(mainContext) { // runOnUiThread
            dispatch(LoginEmailMsg.Logged(userInfo))
        }
        analytics.onLoginTracked(userInfo, AccountType.EMAIL)
    }

    /**
     * Calls dispatch directly with no dispatcher switch, since intents reach the executor on its
     * main context.
     */
    private fun applyLoginParams(loginParams: LoginParams) {
        this.loginParams = loginParams
        dispatch(
            LoginEmailMsg.Show(
                usernameFilled = loginParams.email,
                rememberMeState = loginParams.rememberMe,
            ),
        )
    }

    /**
     * Remember-me carries over from earlier parameters. A login before any setup gives false, and
     * setup with rememberMe true followed by two logins keeps true for both.
     */
    private fun buildLoginParams(
        email: String,
        password: String,
    ): LoginParams =
        LoginParams(
            email = email,
            password = password,
            rememberMe = ::loginParams.isInitialized && loginParams.rememberMe,
        )

    private fun login(
        email: String,
        password: String,
        ssoEventOrigin: SsoEventOrigin,
        loginActivityRepository: LoginSource,
    ) {
        // The label goes out before the request starts, so it is sent even if the login later
        // fails.
        publish(LoginEmailStore.Label.Dismissed)
        // Replaces the setup parameters, so any later build reads this email and password but
        // keeps the earlier remember-me flag.
        loginParams = buildLoginParams(email, password)

        scope.launch(ioContext) {
            // data repository: login + save userinfo
            val loginResult = loginActivityRepository.login(loginParams)

            // A login failure passes through unchanged, so both branches yield the same kind of
            // result for reporting below.
            val logged =
                when (loginResult) {
                    is Success -> {
                        val (accessToken, refreshToken) = loginResult.value
                        // Tokens are stored before the user info request, so they stay saved even
                        // when fetchUserInfo fails.
                        loginRepository.saveTokens(
                            accessToken,
                            refreshToken,
                        )
                        loginRepository.fetchUserInfo(accessToken)
                    }
                    is Failure -> loginResult
                }

            // Runs for both success and failure, before the UI is told.
            loginRepository.reportLoginResult(logged, ssoEventOrigin)

            when (logged) {
                is Success ->
                    onSuccess(logged.value)
                is Failure ->
                    onError(logged.exception as AuthException)
            }
        }
    }
}
