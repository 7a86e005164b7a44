/*
 * Defines the store contract for the photo gallery list. The intents either load a content's
 * images, along with the topic name, or ask to open one image by position. The states are Idle,
 * Loading, Loaded and Failed. The single effect carries a position and an image array for the
 * detail screen.
 */
package com.jaltevio.gallery.list

import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.arkivanov.mvikotlin.core.store.Store

interface PhotoGalleryContract : Store<PhotoGalleryContract.PhotoGalleryIntent, PhotoGalleryContract.PhotoGalleryState, PhotoGalleryContract.PhotoGalleryEffect> {

	sealed class PhotoGalleryIntent {
		data class LoadImages(
			val content: Content,
			val topicName: String
		) : PhotoGalleryIntent()

		/**
		 * The position is passed through unchanged into OpenPhotoDetails, together with every
		 * image of the loaded gallery.
		 */
		data class RetrieveContentImages(val position: Int) : PhotoGalleryIntent()
	}

	/**
	 * Loaded keeps images in an ArrayDeque. Failed carries the failure from the gallery flow.
	 */
	sealed class PhotoGalleryState {
		data class Loaded(
			val images: ArrayDeque<ImageContent>
		) : PhotoGalleryState()

		data class Failed(val error: Throwable) : PhotoGalleryState()

		object Loading : PhotoGalleryState()
		object Idle : PhotoGalleryState()
	}

	sealed class PhotoGalleryEffect {
		data class OpenPhotoDetails(
			val position: Int,
			val imagesArray: Array<ImageContent>
		) : PhotoGalleryEffect()
	}
}
