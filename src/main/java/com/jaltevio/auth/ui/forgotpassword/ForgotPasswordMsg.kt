package com.jaltevio.auth.ui.forgotpassword

import com.jaltevio.domain.model.auth.AuthException

/**
 * Messages the reducer turns into screen states. Each maps to exactly one state, and GenericError
 * carries the AuthException.
 */
sealed class ForgotPasswordMsg {
    object ScreenOpened : ForgotPasswordMsg()
    data class GenericError(val error: AuthException) : ForgotPasswordMsg()
    object ResetPasswordSucceeded : ForgotPasswordMsg()
    object ResetPasswordDismissed : ForgotPasswordMsg()
    object ResetPasswordLoading : ForgotPasswordMsg()
}
