package com.jaltevio.gallery.list

import com.jaltevio.domain.model.content.Content

/**
 * Represents the UI Gallery Actions.
 */
sealed class GalleryAction {
    /**
     * Retrieves the images of the [Content] item at the given position.
     */
    data class RetrieveContentImages(val position: Int) : GalleryAction()

    /**
     * Loads the images related to a [Content] of the given topic.
     */
    data class LoadImages(val content: Content, val topicName: String) : GalleryAction()
}
