/*
 * Reads the required "trigger" navigation argument out of a Bundle into a typed args object,
 * rejecting a missing key, an unsupported type or a null value with an exception.
 */
package com.jaltevio.subscription.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.util.SubscriptionTrigger
import java.io.Serializable

data class SubscriptionDialogFragmentArgs(val trigger: SubscriptionTrigger) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SubscriptionDialogFragmentArgs {
            // Set before any read so values stored in the bundle can be resolved with the app's
            // class loader.
            bundle.classLoader = SubscriptionDialogFragmentArgs::class.java.classLoader
            // A missing key throws IllegalArgumentException, because the argument has no default.
            if (!bundle.containsKey("trigger")) {
                throw IllegalArgumentException("Required argument \"trigger\" is missing and does not have an android:defaultValue")
            }
            // This check looks only at the class, never at the bundle, so it passes or fails the
            // same way on every call.
            if (!Parcelable::class.java.isAssignableFrom(SubscriptionTrigger::class.java) &&
                !Serializable::class.java.isAssignableFrom(SubscriptionTrigger::class.java)
            ) {
                throw UnsupportedOperationException("${SubscriptionTrigger::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
            }
            // The nullable cast lets a stored null reach the explicit check below, but a value of
            // another type throws ClassCastException here.
            val trigger = bundle.get("trigger") as SubscriptionTrigger?
            if (trigger == null) {
                throw IllegalArgumentException("Argument \"trigger\" is marked as non-null but was passed a null value.")
            }
            return SubscriptionDialogFragmentArgs(trigger)
        }
    }
}
