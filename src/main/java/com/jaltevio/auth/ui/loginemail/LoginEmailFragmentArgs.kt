/*
 * Reads the email login screen's navigation arguments from a Bundle into a data class. Both
 * arguments are required: fromBundle throws IllegalArgumentException for a missing key or a null
 * ssoOrigin. It throws UnsupportedOperationException if SsoEventOrigin is neither Parcelable nor
 * Serializable.
 */
package com.jaltevio.auth.ui.loginemail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class LoginEmailFragmentArgs(
    val ssoOrigin: SsoEventOrigin,
    val displayBackButton: Boolean,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginEmailFragmentArgs {
            // Sets the class loader so that Parcelable or Serializable values of this module's
            // types can be read back from the bundle.
            bundle.classLoader = LoginEmailFragmentArgs::class.java.classLoader
            val __ssoOrigin: SsoEventOrigin?
            if (bundle.containsKey("ssoOrigin")) {
                // This is a check on the type, not the value. Enums are Serializable, so an enum
                // SsoEventOrigin passes here.
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) ||
                    Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)
                ) {
                    __ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
                } else {
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.",
                    )
                }
                // The key may be present with an explicit null value, which is rejected here just
                // like a missing key.
                if (__ssoOrigin == null) {
                    throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
            }
            val __displayBackButton: Boolean
            // getBoolean returns false for an absent key, so the containsKey check is what makes a
            // missing argument fail instead of silently meaning false.
            if (bundle.containsKey("displayBackButton")) {
                __displayBackButton = bundle.getBoolean("displayBackButton")
            } else {
                throw IllegalArgumentException("Required argument \"displayBackButton\" is missing and does not have an android:defaultValue")
            }
            return LoginEmailFragmentArgs(__ssoOrigin, __displayBackButton)
        }
    }
}
