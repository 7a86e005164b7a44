/*
 * Builds NavDirections for the auth graph's actions and pairs each AuthIds action id with the
 * argument Bundle its destination reads. The private data classes build a new Bundle on every read
 * of arguments and store ssoOrigin as Parcelable or Serializable depending on its class. The
 * anonymous objects in toForgotPassword and toRegisterEmail fill their Bundle once, at creation.
 * The companion functions are the only way to get directions.
 */
package com.jaltevio.auth.ui.base

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.auth.SsoEventOrigin
import app.auth.resources.AuthIds
import java.io.Serializable

/**
 * The private constructor leaves the class as a namespace for its companion functions.
 */
class AuthNavDirections private constructor() {
  private data class ActionAccountCreated(
    private val email: String,
    private val ssoOrigin: SsoEventOrigin
  ) : NavDirections {
    override val actionId: Int = AuthIds.actionAccountCreated

    /**
     * A fresh Bundle is built on each access, so changes made by one caller do not reach the next.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        // Parcelable is tried first, so a type that is both Parcelable and Serializable is stored
        // as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionLoginEmail(
    private val ssoOrigin: SsoEventOrigin,
    private val displayBackButton: Boolean
  ) : NavDirections {
    override val actionId: Int = AuthIds.actionLoginEmail

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putParcelable("ssoOrigin", this.ssoOrigin as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SsoEventOrigin::class.java)) {
          result.putSerializable("ssoOrigin", this.ssoOrigin as Serializable)
        } else {
          throw UnsupportedOperationException(SsoEventOrigin::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Stored next to ssoOrigin under its own key, so the login destination reads both from the
        // same Bundle.
        result.putBoolean("displayBackButton", this.displayBackButton)
        return result
      }
  }

  companion object {
    fun actionAccountCreated(email: String, ssoOrigin: SsoEventOrigin): NavDirections =
        ActionAccountCreated(email, ssoOrigin)

    fun actionLoginEmail(ssoOrigin: SsoEventOrigin, displayBackButton: Boolean): NavDirections =
        ActionLoginEmail(ssoOrigin, displayBackButton)

    fun actionRegisterEmail(): NavDirections =
        ActionOnlyNavDirections(AuthIds.actionRegisterEmail)

    /**
     * Same result as actionLoginEmail with the same arguments.
     */
    fun toLogin(ssoOrigin: SsoEventOrigin, displayBackButton: Boolean): NavDirections =
        actionLoginEmail(ssoOrigin, displayBackButton)

    /**
     * Returns the no-argument register-email action, with the same id that actionRegisterEmail
     * uses.
     */
    fun toClose(): NavDirections = actionRegisterEmail()

    fun toForgotPassword(email: String): NavDirections = object : NavDirections {
        override val actionId: Int = AuthIds.actionForgotPassword
        // displayBackButton is always true for this destination.
        override val arguments: Bundle = Bundle().apply { putString("email", email); putBoolean("displayBackButton", true) }
    }

    fun toRegisterEmail(email: String, ssoOrigin: SsoEventOrigin): NavDirections = object : NavDirections {
        override val actionId: Int = AuthIds.actionRegisterEmail
        // ssoOrigin goes straight to putSerializable with no runtime type check, which compiles
        // only because SsoEventOrigin is Serializable.
        override val arguments: Bundle = Bundle().apply { putString("email", email); putSerializable("ssoOrigin", ssoOrigin) }
    }
  }
}
