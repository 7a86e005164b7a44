/*
 * Screen states: Initial, or an Error result that is either Success or Failure holding an
 * AuthException.
 */
package com.jaltevio.auth.ui.accountverification

import com.jaltevio.domain.model.auth.AuthException

sealed class EmailVerificationState {
    object Initial : EmailVerificationState()
    sealed class Error: EmailVerificationState() {
        object Success: Error()
        data class Failure(val authException: AuthException): Error()
    }
}
