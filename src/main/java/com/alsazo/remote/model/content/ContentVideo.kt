/*
 * Models a video item as a serializable Data, Attributes and lead-image chain; its getters walk
 * that chain on each access and turn missing lead-media URLs into empty strings for the
 * LeadMediaContent contract.
 */
package com.alsazo.remote.model.content

import java.io.Serializable

data class ContentVideo(val data: Data) : LeadMediaContent() {

    val brandSafety: String? get() = data.attributes.brandSafety

    /**
     * Both give an empty string when the lead image, its thumbnail or its link is missing.
     */
    override val smallImageUrl: String get() = leadMediaThumbnailUrl ?: ""
    override val largeImageUrl: String get() = leadMediaUrl ?: ""

    override val leadMediaImageTemplateUrl: String get() = data.attributes.leadMedia?.leadMediaImageTemplateUrl ?: ""

    val title: String? get() = data.attributes.title

    val leadMediaThumbnailUrl: String? get() = data.attributes.leadMedia?.thumbnailUrl
    val leadMediaUrl: String? get() = data.attributes.leadMedia?.data?.links?.url

    val videoId: String? get() = data.attributes.videoId
    val subType: String? get() = data.attributes.subType
    /**
     * Duration defaults to 0 when absent, so this is never null.
     */
    val videoDuration: Int get() = data.attributes.duration

    override val type: String get() = ContentType.Video.type

    /**
     * Either field is enough: a null videoId with subType set is still valid.
     */
    override fun isValid(): Boolean = !data.attributes.videoId.isNullOrEmpty() || !data.attributes.subType.isNullOrEmpty()

    data class Data(val type: String, val id: Long?, val attributes: Attributes, val links: Links?) : Serializable

    data class Attributes(
            val subType: String?,
            val videoId: String?,
            val duration: Int = 0,
            val brandSafety: String?,
            val title: String?,
            val leadMedia: ContentImage?
    ) : Serializable

    data class Links(val screenshotUrl: String?) : Serializable

}
