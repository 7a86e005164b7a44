/*
 * Rebuilds the three navigation arguments of the auth container screen from a Bundle and checks
 * each one before the data class is built. fromBundle reads the optional ssoMessage first, then
 * requires authEntry and ssoOrigin: each must be present, of a Parcelable or Serializable type,
 * and non-null. The first failed check throws, so no partly filled object is ever returned.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import java.io.Serializable

data class AuthContainerFragmentArgs(
  val authEntry: AuthEntry,
  val ssoOrigin: SsoEventOrigin,
  val ssoMessage: String
) : NavArgs {
  @Suppress("CanBeVal", "LocalVariableName")
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AuthContainerFragmentArgs {
      // The class loader is set before any read so the Bundle can unparcel authEntry and ssoOrigin
      // into this module's classes.
      bundle.classLoader = AuthContainerFragmentArgs::class.java.classLoader
      var `ssoMessage`: String
      // A missing ssoMessage key falls back to "", but a key that is present with a null value
      // throws.
      if (bundle.containsKey("ssoMessage")) {
        `ssoMessage` = bundle.getString("ssoMessage") ?:
            throw IllegalArgumentException("Argument \"ssoMessage\" is marked as non-null but was passed a null value.")
      } else {
        `ssoMessage` = ""
      }
      if (!bundle.containsKey("authEntry")) {
        throw IllegalArgumentException("Required argument \"authEntry\" is missing and does not have an android:defaultValue")
      }
      // The check looks at the class, not the stored value, so it passes or fails the same way for
      // every bundle.
      if (!Parcelable::class.java.isAssignableFrom(AuthEntry::class.java) &&
        !Serializable::class.java.isAssignableFrom(AuthEntry::class.java)) {
        throw UnsupportedOperationException(AuthEntry::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The nullable cast lets a stored null reach the explicit check below, while a value of
      // another type throws ClassCastException.
      val `authEntry` = bundle.get("authEntry") as AuthEntry?
      if (`authEntry` == null) {
        throw IllegalArgumentException("Argument \"authEntry\" is marked as non-null but was passed a null value.")
      }
      if (!bundle.containsKey("ssoOrigin")) {
        throw IllegalArgumentException("Required argument \"ssoOrigin\" is missing and does not have an android:defaultValue")
      }
      if (!Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java) &&
        !Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
        throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      val `ssoOrigin` = bundle.get("ssoOrigin") as SsoEventOrigin?
      if (`ssoOrigin` == null) {
        throw IllegalArgumentException("Argument \"ssoOrigin\" is marked as non-null but was passed a null value.")
      }
      return AuthContainerFragmentArgs(`authEntry`, `ssoOrigin`, `ssoMessage`)
    }
  }
}
