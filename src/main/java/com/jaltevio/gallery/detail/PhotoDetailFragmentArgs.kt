/*
 * Parses the photo detail screen's navigation arguments from a Bundle. Both a start position and a
 * non-null photo array are required, and IllegalArgumentException is thrown when either is missing
 * or the photos are null.
 */
package com.jaltevio.gallery.detail

import android.os.Bundle
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.content.ImageContent

data class PhotoDetailFragmentArgs(val position: Int, val photos: Array<out ImageContent>) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PhotoDetailFragmentArgs {
            // The Bundle needs this class loader to unmarshal ImageContent parcelables.
            bundle.setClassLoader(PhotoDetailFragmentArgs::class.java.classLoader)
            val __position : Int
            if (bundle.containsKey("position")) {
                __position = bundle.getInt("position")
            } else {
                throw IllegalArgumentException(
                    "Required argument \"position\" is missing and does not have an android:defaultValue")
            }
            val __photos : Array<out ImageContent>?
            if (bundle.containsKey("photos")) {
                // Each element is cast to ImageContent, so a parcelable of another type fails with
                // ClassCastException.
                __photos = bundle.getParcelableArray("photos")?.map { it as ImageContent }?.toTypedArray()
                if (__photos == null) {
                    throw IllegalArgumentException(
                        "Argument \"photos\" is marked as non-null but was passed a null value."
                    )
                }
            } else {
                throw IllegalArgumentException(
                    "Required argument \"photos\" is missing and does not have an android:defaultValue")
            }
            return PhotoDetailFragmentArgs(__position, __photos)
        }
    }
}
