/*
 * Three cases the reducer switches on: Idle carries no data, Loaded carries the images as an
 * ArrayDeque, and Error wraps the Throwable from the failed load.
 */
package com.jaltevio.gallery.list

import com.jaltevio.domain.model.content.ImageContent

/**
 * What the gallery executor tells the reducer: back to idle (the view then asks for the images),
 * the gallery's images, or the failure that kept them from loading.
 */
sealed class PhotoGalleryMessage {
    object Idle : PhotoGalleryMessage()

    data class Loaded(val images: ArrayDeque<ImageContent>) : PhotoGalleryMessage()

    data class Error(val error: Throwable) : PhotoGalleryMessage()
}
