/*
 * Lists the user actions of the email registration screen as a sealed hierarchy. It has the same
 * six cases and payloads as RegisterEmailStore.Intent.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import authmodel.FieldValue

sealed class RegisterEmailIntent {
    data class InitValues(val initValues: Bundle?) : RegisterEmailIntent()
    data class InitPage(val page: Int) : RegisterEmailIntent()
    data class StoreValues(val values: List<FieldValue>) : RegisterEmailIntent()
    data class RegisterClicked(val values: List<FieldValue>) : RegisterEmailIntent()
    object Back : RegisterEmailIntent()
    object Dismiss : RegisterEmailIntent()
}
