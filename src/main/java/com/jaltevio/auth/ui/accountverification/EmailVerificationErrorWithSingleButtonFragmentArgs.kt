/*
 * Reads the message screen's three string arguments from its bundle. Each key must be present, or
 * the !! throws a NullPointerException.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavArgs

/** The single-button message's arguments, as `AccountVerificationDirections.actionErrorWithSingleButton` puts them. */
data class EmailVerificationErrorWithSingleButtonFragmentArgs(val title: String, val text: String, val buttonText: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EmailVerificationErrorWithSingleButtonFragmentArgs(
            bundle.getString("title")!!, bundle.getString("text")!!, bundle.getString("buttonText")!!,
        )
    }
}
