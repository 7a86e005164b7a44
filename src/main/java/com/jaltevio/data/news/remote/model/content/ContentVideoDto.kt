/*
 * Video content with an optional lead image and optional links. duration is the only attribute
 * with a default, so a Video constructed without it reads 0.
 */
package com.jaltevio.data.news.remote.model.content

import java.io.Serializable

/**
 * Content holding a video.
 */
data class ContentVideoDto(
    val data: Data
) : ArticleContentDto() {

    data class Data(val type: String, val id: Any?, val attributes: Attributes, val links: Links?) : Serializable

    data class Attributes(
        val subType: String?,
        val title: String?,
        val videoId: String?,
        val brandSafety: String?,
        val duration: Int = 0,
        val leadMedia: ContentImageDto?,
        val caption: String?
    ) : Serializable

    data class Links(val screenshotUrl: String?, val url: String?) : Serializable

    override val type: Type
        get() = Type.Video

    override fun isValid(): Boolean = true
}
