/*
 * Handles the login entry screen by connecting an MVIKotlin store to the fragment and finishing
 * social sign-in from an activity result. The store is built once per ViewModel, while the view
 * binding is created in onViewCreated for each view lifecycle: store states go to the view, store
 * labels go to handleLabel, and view events are mapped into store intents. onActivityResult stores
 * the returned tokens, fetches user info with them and then publishes a Logged or Error state on
 * mainContext.
 */
package com.jaltevio.auth.ui.base

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics2.AuthEvents
import auth.AccessToken
import auth.LoginRepository
import auth.RefreshToken
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.mvikotlin.core.binder.Binder
import com.arkivanov.mvikotlin.core.binder.BinderLifecycleMode
import com.arkivanov.mvikotlin.extensions.coroutines.bind
import com.arkivanov.mvikotlin.extensions.coroutines.events
import com.arkivanov.mvikotlin.extensions.coroutines.labels
import com.arkivanov.mvikotlin.extensions.coroutines.states
import com.arkivanov.mvikotlin.logging.store.LoggingStoreFactory
import com.arkivanov.mvikotlin.main.store.DefaultStoreFactory
import com.jaltevio.auth.ui.base.AuthEntryStore.Intent as Intent2
import com.jaltevio.auth.ui.base.AuthEntryStore.State
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Failure
import result.Result
import result.Success
import result.get

internal class AuthEntryViewModel(
    authEntryExecutor: AuthEntryExecutor,
    private val loginRepository: LoginRepository,
    private val analytics: AuthEvents,
    private val mainContext: CoroutineDispatcher,
) : ViewModel() {
    /**
     * Set by onViewCreated, and each call replaces the previous binder.
     */
    private var binding: Binder? = null
    /**
     * Built once with a logging store factory, so store state outlives view recreation while only
     * the binding is rebuilt.
     */
    private val store =
        AuthEntryStoreFactory(storeFactory = LoggingStoreFactory(DefaultStoreFactory()), authEntryExecutor = authEntryExecutor)
            .create()
    private val events = MutableSharedFlow<AuthEntryStore.State>()

    /**
     * Tokens are persisted before user info is fetched with the same access token, and the result
     * then goes to the success path or the error path.
     */
    suspend fun onActivityResult(data: Intent?, ssoEventOrigin: SsoEventOrigin) {
        val accessToken: AccessToken = AccessToken(data?.getStringExtra("accesstoken") ?: "")
        val refreshToken: RefreshToken = RefreshToken(data?.getStringExtra("refreshtoken") ?: "")

        loginRepository.storeTokens(accessToken = accessToken, refreshToken = refreshToken)
        val userInfo = loginRepository.fetchUserInfo(accessToken = accessToken)
        // Result is matched by star projection, so the payload is cast; a value that is not a
        // UserInfo, or an exception that is not an AuthException, throws ClassCastException here.
        when (userInfo) {
            is Success<*> ->
                onSocialLoginSuccess(
                    userInfo = Success(userInfo.value as UserInfo),
                    ssoOrigin = ssoEventOrigin,
                )
            is Failure<*> -> onSocialLoginError(userInfo.exception as AuthException)
        }
    }

    /**
     * Cancelling sends a Refresh intent to the store.
     */
    fun onCancel() {
        store.accept(Intent2.Refresh)
    }

    fun onViewCreated(view: AuthEntryFragment, lifecycle: Lifecycle) {
        // With CREATE_DESTROY, the bindings start when the lifecycle is created and stop when it
        // is destroyed.
        binding = bind(lifecycle, BinderLifecycleMode.CREATE_DESTROY) {
            store.states bindTo view
            store.labels bindTo { view.handleLabel(it) }
            view.events.map { mapper(it) } bindTo store
        }
    }

    /**
     * The emit runs on mainContext; on a MutableSharedFlow with no buffer it suspends until every
     * current subscriber has taken the value.
     */
    private suspend fun publish(it: State) = withContext(mainContext) { events.emit(it) }

    /**
     * The analytics event is logged synchronously, and the Error state is published in a
     * viewModelScope coroutine.
     */
    private fun onSocialLoginError(authException: AuthException) {
        analytics.onAuthErrorLogged(authException.errorType)
        viewModelScope.launch {
            publish(State.Error(authException = authException))
        }
    }

    /**
     * The login is stored before the Logged state, which asks for the back stack to be popped, is
     * launched in viewModelScope.
     */
    private suspend fun onSocialLoginSuccess(userInfo: Result<UserInfo, Throwable>, ssoOrigin: SsoEventOrigin) {
        loginRepository.storeLogin(userInfo = userInfo, ssoOrigin = ssoOrigin)
        viewModelScope.launch {
            publish(
                State.Logged(
                    userInfo = userInfo.get(),
                    shouldPopBackstack = true,
                ),
            )
        }
    }

    // Translates view events into store intents.
    private val mapper: (LoginEvent) -> Intent2 = { event ->
        when (event) {
            is LoginEvent.SetupSocialLogin -> Intent2.ObserveSocialLogin(event.ssoEventOrigin)
            LoginEvent.UserClickOnEmailLogin -> Intent2.Initialise
            LoginEvent.UserClickOnRegistration -> Intent2.Back
            LoginEvent.OpenPrivacyPolicy -> Intent2.Retry
            LoginEvent.OpenTerms -> Intent2.Cancel
            is LoginEvent.UserClickOnFacebookLogin -> Intent2.FacebookLogin(event.loginActivityRepository)
            is LoginEvent.UserClickOnGoogleLogin -> Intent2.GoogleLogin(event.loginActivityRepository)
        }
    }
}
