/*
 * Models a gallery whose lead image is a ContentImage held in Data.attributes.leadMedia. Each
 * lead-media property reads through to that image and gives null when it is absent. The overridden
 * URL properties turn that null into an empty string instead.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentGallery(
    val data: Data,
    val included: List<ContentImage>
) : LeadMediaContent() {
    data class Data(
        val type: String,
        val id: Long?,
        val attributes: Attributes
    ) : Serializable

    data class Attributes(
        val title: String?,
        val leadMedia: ContentImage?
    ) : Serializable

    val id: Long?
        get() = data.id

    val title: String?
        get() = data.attributes.title

    /**
     * Reports valid whether or not lead media is present and whatever the included list holds.
     */
    override fun isValid(): Boolean = true

    val leadMediaUrl: String?
        get() = data.attributes.leadMedia?.url

    /**
     * Empty string when there is no lead media or it has no template link, so the overridden
     * property is never null.
     */
    override val leadMediaImageTemplateUrl: String
        get() = (data.attributes.leadMedia?.leadMediaImageTemplateUrl ?: "")

    val leadMediaWidth: Int?
        get() = data.attributes.leadMedia?.width

    val leadMediaHeight: Int?
        get() = data.attributes.leadMedia?.height

    val leadMediaCaption: String?
        get() = data.attributes.leadMedia?.caption

    val leadMediaCredit: String?
        get() = data.attributes.leadMedia?.imageCredit

    val leadMediaThumbnailUrl: String?
        get() = data.attributes.leadMedia?.thumbnailUrl

    override val type: String
        get() = ContentType.Gallery.type

    override val smallImageUrl: String
        get() = (leadMediaThumbnailUrl ?: "")

    override val largeImageUrl: String
        get() = (leadMediaUrl ?: "")
}
