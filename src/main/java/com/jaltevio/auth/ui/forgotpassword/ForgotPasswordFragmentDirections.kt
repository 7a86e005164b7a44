/*
 * Gives the forgot-password screen its two outgoing actions, error and success, as argument-free
 * directions from a holder that cannot be instantiated.
 */
package com.jaltevio.auth.ui.forgotpassword

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.auth.resources.AuthIds

class ForgotPasswordFragmentDirections private constructor() {
    companion object {
        fun getErrorAction(): NavDirections =
                ActionOnlyNavDirections(AuthIds.actionForgotPasswordError)

        fun getSuccessAction(): NavDirections =
                ActionOnlyNavDirections(AuthIds.actionForgotPasswordSuccess)
    }
}
