/*
 * Image content with size, caption, title and credit in attributes and up to three URLs in links.
 * The links block is required, though each URL inside it is nullable. It also serves as the lead
 * media of factboxes, galleries and videos.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding an image.
 */
data class ContentImageDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes, val links: Links) : Serializable

    data class Attributes(
        val width: Int?,
        val height: Int?,
        val caption: String?,
        val title: String?,
        val imageCredit: String?
    ) : Serializable

    data class Links(val url: String?, val thumbnailUrl: String?, val templateUrl: String?) : Serializable

    override val type: Type
        get() = Type.Image

    override fun isValid(): Boolean = true
}
