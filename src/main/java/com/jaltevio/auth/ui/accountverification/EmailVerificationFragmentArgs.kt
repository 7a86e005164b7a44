/*
 * Reads the verification token from the bundle and fails with an IllegalArgumentException naming
 * the key when it is absent.
 */
package com.jaltevio.auth.ui.accountverification

import android.os.Bundle
import androidx.navigation.NavArgs

/** The verification sheet's argument: the token of the link (the deep link's `token`). */
data class EmailVerificationFragmentArgs(val token: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = EmailVerificationFragmentArgs(requireNotNull(bundle.getString("token")) { "Required argument \"token\" is missing" })
    }
}
