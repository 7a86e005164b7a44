/*
 * Rebuilds the single ssoOrigin navigation argument of the auth entry screen from a Bundle.
 * fromBundle sets the class loader, requires the key, checks that SsoEventOrigin is Parcelable or
 * Serializable and rejects a stored null, throwing at the first failed check; unlike the container
 * arguments, no field has a default.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AuthEntryFragmentArgs(
  val ssoOrigin: SsoEventOrigin
) : NavArgs {
  @Suppress("CanBeVal", "LocalVariableName")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthEntryFragmentArgs {
      bundle.classLoader = AuthEntryFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("ssoOrigin")) {
        throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
      }
      if (!Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) &&
        !Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
        throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The nullable cast routes a stored null to the check below, while a value of another type
      // throws ClassCastException.
      val `ssoOrigin` = bundle.get("ssoOrigin") as SsoEventOrigin?
      if (`ssoOrigin` == null) {
        throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
      }
      return AuthEntryFragmentArgs(`ssoOrigin`)
    }
  }
}
