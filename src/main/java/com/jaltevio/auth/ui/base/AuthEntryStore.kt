/*
 * Defines the contract of the auth entry MVI view model: the intents it takes, the states it
 * renders and the one-off labels it emits. In the reducer built alongside it, the state starts as
 * Loading and moves to Show, Error or Logged as login messages arrive.
 */
package com.jaltevio.auth.ui.base

import auth.LoginSource
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.model.auth.UserInfo
import authmodel.SocialNetwork
import mvi.MviViewModel

interface AuthEntryStore : MviViewModel<AuthEntryStore.Intent,
    AuthEntryStore.State,
    AuthEntryStore.Label> {
  sealed class State {
    object Loading : State()
    data class Show(val socialNetworks: List<SocialNetwork>?) : State()
    /**
     * shouldHideSocial is false when the sender does not set it.
     */
    data class Error(
      val authException: AuthException,
      val shouldHideSocial: Boolean = false
    ) : State()

    data class Logged(
      val userInfo: UserInfo?,
      val shouldPopBackstack: Boolean
    ) : State()
  }

  sealed class Intent {
    object Initialise : Intent()
    /**
     * Each social login intent carries its own LoginSource rather than the store holding one.
     */
    data class FacebookLogin(val loginActivityRepository: LoginSource) : Intent()
    data class GoogleLogin(val loginActivityRepository: LoginSource) : Intent()
    data class ObserveSocialLogin(val ssoEventOrigin: SsoEventOrigin) : Intent()
    object Refresh : Intent()
    object Retry : Intent()
    object Cancel : Intent()
    object Back : Intent()
  }

  sealed class Label {
    object Dismissed : Label()
    object Loaded : Label()
    object Closed : Label()
    object Navigate : Label()
  }
}
