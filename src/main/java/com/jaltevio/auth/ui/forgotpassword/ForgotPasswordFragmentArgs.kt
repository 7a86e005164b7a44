/*
 * Holds the forgot-password screen's two navigation arguments and rebuilds them from a Bundle,
 * throwing IllegalArgumentException when either one is absent.
 */
package com.jaltevio.auth.ui.forgotpassword

import android.os.Bundle
import androidx.navigation.NavArgs

data class ForgotPasswordFragmentArgs(
    val email: String,
    val displayBackButton: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = ForgotPasswordFragmentArgs::class.java.classLoader
            val __email : String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                // A key that is present but holds null is rejected as well, so the email passed on
                // is never null.
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __displayBackButton : Boolean
            // containsKey is needed here because getBoolean returns false for a missing key, which
            // would hide an absent argument behind a valid-looking value.
            if (bundle.containsKey("displayBackButton")) {
                __displayBackButton = bundle.getBoolean("displayBackButton")
            } else {
                throw IllegalArgumentException("Required argument \"displayBackButton\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordFragmentArgs(__email, __displayBackButton)
        }
    }
}
