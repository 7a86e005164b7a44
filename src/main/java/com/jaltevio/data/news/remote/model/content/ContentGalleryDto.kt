/*
 * Gallery content whose images arrive in the separate included list, next to a data block with an
 * optional title and lead image. Both may be absent.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding an image gallery.
 */
data class ContentGalleryDto(
    val data: Data,
    val included: List<ContentImageDto>?
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes) : Serializable

    data class Attributes(val title: String?, val leadMedia: ContentImageDto?) : Serializable

    override val type: Type
        get() = Type.Gallery

    override fun isValid(): Boolean = true
}
