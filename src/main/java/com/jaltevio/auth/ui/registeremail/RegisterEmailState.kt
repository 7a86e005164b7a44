package com.jaltevio.auth.ui.registeremail

import androidx.annotation.StringRes
import com.jaltevio.domain.model.auth.AuthException
import com.jaltevio.domain.model.auth.UserInfo
import authmodel.FieldValue
import app.validation.FormField

/**
 * Render states dispatched by RegisterEmailExecutor: the page to show, a completed registration
 * with the email used, or a non-field error.
 */
sealed class RegisterEmailState {
    /**
     * buttonLabel is a string resource id chosen by the current page and whether a second page
     * exists.
     */
    data class Show(val registerFields: List<FormField>, val values: Map<String, FieldValue>, @StringRes val buttonLabel: Int) :
        RegisterEmailState()

    data class Registered(val userInfo: UserInfo?, val email: String) :
        RegisterEmailState()

    data class Error(
        val authException: AuthException
    ) :
        RegisterEmailState()
}
