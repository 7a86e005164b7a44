/*
 * The single bootstrap action; Reset is an object, so all uses share one instance.
 */
package com.jaltevio.auth.ui.accountverification

/** What the verification store's bootstrapper sends when it starts: back to the idle state, which asks the sheet to verify. */
sealed class EmailVerificationUiAction {
    object Reset : EmailVerificationUiAction()
}
