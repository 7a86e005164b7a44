/*
 * Events from the verification screen; VerifyEmail carries the token to be verified.
 */
package com.jaltevio.auth.ui.accountverification

sealed class EmailVerificationAction {
    data class VerifyEmail(val token: String): EmailVerificationAction()
}
