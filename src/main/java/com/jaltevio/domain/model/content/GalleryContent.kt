package com.jaltevio.domain.model.content

import com.jaltevio.model.Content

/**
 * A photo gallery of an article: its title and the image contents it shows, in order.
 */
class GalleryContent(
    val title: String?,
    val images: List<Content>,
)
