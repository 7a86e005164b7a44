/*
 * Carries the single required ssoMessage navigation argument and rebuilds it from a Bundle,
 * throwing when the argument is unusable.
 */
package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import androidx.navigation.NavArgs

data class ValidationDialogFragmentArgs(
    val ssoMessage: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ValidationDialogFragmentArgs {
            // Sets the class loader so the Bundle unparcels its contents with this app's classes.
            bundle.setClassLoader(ValidationDialogFragmentArgs::class.java.classLoader)
            val __ssoMessage : String?
            if (bundle.containsKey("ssoMessage")) {
                __ssoMessage = bundle.getString("ssoMessage")
                if (__ssoMessage == null) {
                    throw IllegalArgumentException("Argument \"ssoMessage\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssoMessage\" is missing and does not have an android:defaultValue")
            }
            return ValidationDialogFragmentArgs(__ssoMessage)
        }
    }
}
