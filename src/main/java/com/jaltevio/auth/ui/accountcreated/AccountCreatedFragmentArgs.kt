/*
 * Rebuilds the account-created screen's navigation arguments from a Bundle. The Bundle must hold a
 * non-null SsoEventOrigin under "ssoOrigin" and a non-null String under "email". A missing key or
 * a null value throws IllegalArgumentException instead of falling back to a default.
 */
package com.jaltevio.auth.ui.accountcreated

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AccountCreatedFragmentArgs(
    val ssoOrigin: SsoEventOrigin,
    val email: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountCreatedFragmentArgs {
            var ssoOrigin: SsoEventOrigin?
            bundle.setClassLoader(AccountCreatedFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("ssoOrigin")) {
                // The check depends only on the SsoEventOrigin type and not on the bundle, so it
                // gives the same answer on every call; enum types are Serializable and pass it.
                if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) || Serializable::class.java.isAssignableFrom(
                        SsoEventOrigin::class.java
                    )
                ) {
                    // bundle.get returns null when the key was stored with a null value, and the
                    // next check rejects that case.
                    ssoOrigin = bundle.get("ssoOrigin") as SsoEventOrigin?
                    if (ssoOrigin == null) {
                        throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
                    }
                    // email is checked only after ssoOrigin has been read, so when both keys are
                    // missing the ssoOrigin error is the one thrown.
                    if (!bundle.containsKey("email")) {
                        throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
                    }
                    val email = bundle.getString("email")
                    if (email == null) {
                        throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                    }
                    return AccountCreatedFragmentArgs(ssoOrigin, email)
                } else {
                    throw UnsupportedOperationException(
                        SsoEventOrigin::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
