/*
 * Navigation arguments for the web content screen, holding which WebContentType to show, with
 * TERMS_AND_CONDITIONS as the default. fromBundle reads the type from the "webContentType" key of
 * an argument Bundle. equals and hashCode compare only that one field.
 */
package com.jaltevio.myaccount.ui.webcontent

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.navigation.model.WebContentType
import java.io.Serializable

data class WebContentFragmentArgs(
    val webContentType: WebContentType = WebContentType.TERMS_AND_CONDITIONS
) :
    NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WebContentFragmentArgs) return false

        if (webContentType != other.webContentType) return false

        return true
    }

    override fun hashCode(): Int {
        return webContentType.hashCode()
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebContentFragmentArgs {
            // The class loader is set before reading so the bundle can unmarshal the
            // WebContentType value.
            bundle.classLoader = WebContentFragmentArgs::class.java.classLoader
            val __webContentType: WebContentType
            // A missing key falls back to TERMS_AND_CONDITIONS, but a key that is present with a
            // null value throws IllegalArgumentException.
            if (bundle.containsKey("webContentType")) {
                // This check depends only on the type, not on the bundle, so the
                // UnsupportedOperationException branch runs only if WebContentType implements
                // neither Parcelable nor Serializable.
                if (Parcelable::class.java.isAssignableFrom(
                        WebContentType::class.java
                    ) ||
                    Serializable::class.java.isAssignableFrom(
                        WebContentType::class.java
                    )
                ) {
                    // bundle.get returns an untyped value, so a value of another type stored under
                    // this key makes the cast throw ClassCastException.
                    __webContentType = bundle.get("webContentType") as WebContentType?
                        ?: throw IllegalArgumentException("Argument \"webContentType\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(WebContentType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __webContentType = WebContentType.TERMS_AND_CONDITIONS
            }
            return WebContentFragmentArgs(__webContentType)
        }
    }
}
