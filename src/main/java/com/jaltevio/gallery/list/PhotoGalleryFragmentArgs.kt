/*
 * Rebuilds the gallery fragment's navigation arguments from a Bundle. Both "content" and
 * "topicName" are required. A missing key or a null value throws IllegalArgumentException instead
 * of yielding defaults.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.jaltevio.domain.model.content.Content
import java.io.Serializable

data class PhotoGalleryFragmentArgs(
	val content: Content,
	val topicName: String
) : NavArgs {
	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): PhotoGalleryFragmentArgs {
			// Set before any read so that a parcelled Content can be unmarshalled with this
			// class's loader.
			bundle.classLoader = PhotoGalleryFragmentArgs::class.java.classLoader
			val __content : Content?
			if (bundle.containsKey("content")) {
				// Content must be Parcelable or Serializable. If it is neither, the key's presence
				// alone ends in UnsupportedOperationException.
				if (Parcelable::class.java.isAssignableFrom(Content::class.java) ||
						Serializable::class.java.isAssignableFrom(Content::class.java)) {
					__content = bundle.get("content") as Content?
				} else {
					throw UnsupportedOperationException(Content::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}
				if (__content == null) {
					throw IllegalArgumentException("Argument \"content\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"content\" is missing and does not have an android:defaultValue")
			}
			val __topicName : String?
			if (bundle.containsKey("topicName")) {
				// getString returns null for a stored null, which the check below rejects.
				__topicName = bundle.getString("topicName")
				if (__topicName == null) {
					throw IllegalArgumentException("Argument \"topicName\" is marked as non-null but was passed a null value.")
				}
			} else {
				throw IllegalArgumentException("Required argument \"topicName\" is missing and does not have an android:defaultValue")
			}
			return PhotoGalleryFragmentArgs(__content, __topicName)
		}
	}
}
