/*
 * Turns gallery intents into messages and effects. LoadImages fetches the gallery for the content
 * id on mainContext, hands a Loaded or Error message to n, and records a topic tap.
 * RetrieveContentImages copies the cached gallery's images into an OpenPhotoDetails effect passed
 * to r. The galleryContent field is written by the load coroutine and read by openPhotoDetails, so
 * details only open after a load has collected a non-null gallery.
 */
package com.jaltevio.gallery.list

import analytics2.ArticleEvents
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryEffect
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryIntent
import com.jaltevio.gallery.list.PhotoGalleryContract.PhotoGalleryState
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import m0.f_2
import app.content.repository.ArticleRepository
import vo.a_2

class PhotoGalleryExecutor(
	private val articleRepository: ArticleRepository,
	private val analyticsRepository: ArticleEvents,
	val mainContext: CoroutineDispatcher
) : f_2<PhotoGalleryIntent, PhotoGalleryAction, PhotoGalleryState, PhotoGalleryMessage, PhotoGalleryEffect>(mainContext) {

	/**
	 * Null until a load completes, and reset to null whenever the repository returns null.
	 */
	private var galleryContent: GalleryContent? = null

	override fun o(action: PhotoGalleryAction, getState: () -> PhotoGalleryState) {
		when (action) {
			PhotoGalleryAction.Init -> {
				n(PhotoGalleryMessage.Idle)
			}
		}
	}

	override fun p(intent: PhotoGalleryIntent, getState: () -> PhotoGalleryState) {
		when (intent) {
			is PhotoGalleryIntent.LoadImages -> {
				loadImages(intent.content.id)
				// A load always records the tap at position 0.
				trackAnalytics(intent.topicName, 0)
			}
			is PhotoGalleryIntent.RetrieveContentImages -> {
				openPhotoDetails(intent.position)
			}
		}
	}

	private fun loadImages(content: String) {
		q().launch {
			withContext(mainContext) {
				// The suspend lambda becomes a one-value flow. catch turns a repository exception
				// into an Error message, so that collect never runs for a failed fetch.
				suspend { articleRepository.getGallery(content) }.asFlow()
						.catch { error ->
							n(PhotoGalleryMessage.Error(error))
						}
						.collect { content ->
							// Remembered so the detail screen can be opened later
							galleryContent = content
							// A null gallery sends no message, so the state stays as it was, while
							// the cache is still cleared.
							content?.run {
								// The images are copied into a new ArrayDeque for the Loaded
								// state.
								n(PhotoGalleryMessage.Loaded(ArrayDeque(images as Collection<ImageContent>)))
							}
						}
			}
		}
	}

	private fun trackAnalytics(topicName: String, position: Int) {
		q().launch {
			analyticsRepository.onTopicTapped(topicName, position)
		}
	}

	private fun openPhotoDetails(position: Int) {
		if (galleryContent == null) {
			a_2.a.a("Gallery not loaded yet.")
			// Without a loaded gallery no effect is emitted, whatever the position.
			return
		}
		// Copies into a fresh array, so the effect holds its own snapshot. Null images give an
		// empty array.
		val array = ArrayList<ImageContent>().apply { addAll(galleryContent?.images ?: emptyList()) }.toTypedArray()
		r(PhotoGalleryEffect.OpenPhotoDetails(position, array))
	}
}
