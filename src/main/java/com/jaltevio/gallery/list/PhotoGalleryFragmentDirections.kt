/*
 * Builds the navigation action from the gallery list to the photo detail destination. The
 * arguments Bundle packs the position under "position" and the photos under "photos". The private
 * constructor leaves the companion factory as the only entry point.
 */
package com.jaltevio.gallery.list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jaltevio.domain.model.content.ImageContent
import gallery.R

class PhotoGalleryFragmentDirections private constructor() {
	private data class ActionToPhotoDetail(
		val position: Int,
		val photos: Array<ImageContent>
	) : NavDirections {
		override val actionId: Int = R.id.actionToPhotoDetail

		override val arguments: Bundle
			get() {
				val result = Bundle()
				result.putInt("position", this.position)
				// putParcelableArray needs an Array of Parcelable; this cast holds only when
				// ImageContent implements Parcelable.
				result.putParcelableArray("photos", this.photos as Array<Parcelable>)
				return result
			}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as ActionToPhotoDetail

			if (position != other.position) return false
			if (photos != other.photos) return false

			return true
		}

		override fun hashCode(): Int {
			var result = position
			// Combines position with the array's content hash, e.g. position 2 and content hash h
			// give 62 + h.
			result = 31 * result + photos.contentHashCode()
			return result
		}
	}

	companion object {
		fun actionToPhotoDetail(position: Int, photos: Array<ImageContent>): NavDirections =
				ActionToPhotoDetail(position, photos)
	}
}
