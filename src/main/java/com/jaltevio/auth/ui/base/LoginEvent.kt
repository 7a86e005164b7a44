/*
 * Lists the login screen's user actions: social, email and registration logins, social login
 * setup, and opening the privacy policy or terms.
 */
package com.jaltevio.auth.ui.base

import auth.LoginSource
import com.jaltevio.domain.model.auth.SsoEventOrigin

sealed class LoginEvent {
    /**
     * Each social click carries the LoginSource to log in with.
     */
    data class UserClickOnGoogleLogin(val loginActivityRepository: LoginSource): LoginEvent()
    data class UserClickOnFacebookLogin(val loginActivityRepository: LoginSource): LoginEvent()
    data object UserClickOnEmailLogin: LoginEvent()
    data object UserClickOnRegistration: LoginEvent()
    data class SetupSocialLogin(val ssoEventOrigin: SsoEventOrigin): LoginEvent()
    data object OpenPrivacyPolicy : LoginEvent()
    data object OpenTerms : LoginEvent()
}
