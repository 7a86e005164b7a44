/*
 * User actions from the forgot-password screen: reset for an email, or back.
 */
package com.jaltevio.auth.ui.forgotpassword

sealed class ForgotPasswordAction {
    data class ResetPasswordClicked(val email: String) : ForgotPasswordAction()
    object BackClicked : ForgotPasswordAction()
}
