/*
 * Holds the login screen's outcomes: the social networks to offer, an auth error that may hide
 * social options, or a logged-in user with a back-stack flag.
 */
package com.jaltevio.auth.ui.base

import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import authmodel.SocialNetwork

internal sealed class LoginState {
    data class SocialNetworks(val socialNetworks: List<SocialNetwork>?) : LoginState()
    data class Error(val authException: AuthException, val shouldHideSocial : Boolean) : LoginState()
    data class LoggedIn(val userInfo: UserInfo?, val shouldPopBackstack: Boolean): LoginState()
}
