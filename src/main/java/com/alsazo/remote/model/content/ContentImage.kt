/*
 * Models one image, with size, caption and credit from Data.attributes and URLs from Data.links.
 * It is valid only when the main URL is non-empty. Overridden URL properties give an empty string
 * where a link is null, and ContentGallery reads its lead media through these getters.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentImage(
    val data: Data
) : LeadMediaContent() {
    data class Data(
        val type: String,
        val id: Long?,
        val attributes: Attributes,
        val links: Links
    ) : Serializable

    data class Attributes(
        val width: Int?,
        val height: Int?,
        val caption: String?,
        val title: String?,
        val imageCredit: String?
    ) : Serializable

    data class Links(val url: String?, val thumbnailUrl: String?, val templateUrl: String?) : Serializable

    override fun isValid(): Boolean = !data.links.url.isNullOrEmpty()

    val width: Int?
        get() = data.attributes.width

    val height: Int?
        get() = data.attributes.height

    val caption: String?
        get() = data.attributes.caption

    /**
     * Surrounding whitespace is trimmed; a null credit stays null.
     */
    val imageCredit: String?
        get() = data.attributes.imageCredit?.trim()

    val url: String?
        get() = data.links.url

    val thumbnailUrl: String?
        get() = data.links.thumbnailUrl

    override val leadMediaImageTemplateUrl: String
        get() = (data.links.templateUrl ?: "")

    override val type: String
        get() = ContentType.Image.type

    override val smallImageUrl: String
        get() = (thumbnailUrl ?: "")

    override val largeImageUrl: String
        get() = (url ?: "")
}
